/*
 * Binds the views of AnnouncementDetailDialog's layout to its annotated fields. inject looks up
 * each view by id in the given source and casts it to the field's type. reset clears the same
 * fields again. The field list must match the @InjectView fields declared in the dialog.
 */
package com.nd.hy.android.mooc.view.msg;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.utils.richtext.HtmlTextView;
import com.nd.hy.android.mooc.view.widget.AnimImageView;

public class AnnouncementDetailDialog$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which stops injection with an error naming the field in the
   * third argument if the id is absent from the source. No field is ever left silently null.
   */
  public static void inject(ButterKnife.Finder finder, final AnnouncementDetailDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sh_detail_header, "field 'mShDetailHeader'");
    // The cast must agree with the view class in the layout; a different widget type for this id
    // throws ClassCastException here.
    target.mShDetailHeader = (SimpleHeader) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (HtmlTextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sub_empty, "field 'mTvSubEmpty'");
    target.mTvSubEmpty = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'mRlEmpty'");
    target.mRlEmpty = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.srl_empty, "field 'mSrlEmpty'");
    target.mSrlEmpty = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.aiv_empty_loader, "field 'mAivEmptyLoader'");
    target.mAivEmptyLoader = (AnimImageView) view;
    view = finder.findRequiredView(source, R.id.tv_loading, "field 'mTvLoading'");
    target.mTvLoading = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
    target.mRlLoading = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_hint_view, "field 'mVHintView'");
    // This field is a plain View, so no cast is needed and any widget type is accepted for
    // rl_hint_view.
    target.mVHintView = view;
  }

  /**
   * Sets all eleven bound fields to null, dropping the dialog's references to the views once they
   * are no longer used.
   */
  public static void reset(AnnouncementDetailDialog target) {
    target.mShDetailHeader = null;
    target.mTvContent = null;
    target.mTvTime = null;
    target.mTvEmpty = null;
    target.mTvSubEmpty = null;
    target.mRlEmpty = null;
    target.mSrlEmpty = null;
    target.mAivEmptyLoader = null;
    target.mTvLoading = null;
    target.mRlLoading = null;
    target.mVHintView = null;
  }
}
