/*
 * Binds the layout views of BaseMajorDetailFragment to its package-private fields by id, and
 * clears them again. inject looks up each id in source through the ButterKnife finder, casts the
 * view to the field's type and assigns it. reset sets the same fourteen fields to null, so the
 * fragment no longer holds references to those views.
 */
package com.nd.hy.android.mooc.view.major;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.AnimImageView;

public class BaseMajorDetailFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final BaseMajorDetailFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source; the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.sh_detail_header, "field 'mShDetailHeader'");
    // Each cast must match the widget type in the layout, or inject throws ClassCastException.
    target.mShDetailHeader = ((SimpleHeader)view);
    view = finder.findRequiredView(source, R.id.tv_detail_info, "field 'mTvDetailInfo'");
    target.mTvDetailInfo = ((TextView)view);
    view = finder.findRequiredView(source, R.id.rv_detail_list, "field 'mRvDetailList'");
    target.mRvDetailList = ((RecyclerView)view);
    view = finder.findRequiredView(source, R.id.srl_detail_list, "field 'mSrlDetailList'");
    target.mSrlDetailList = ((SwipeRefreshLayout)view);
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = ((TextView)view);
    view = finder.findRequiredView(source, R.id.tv_sub_empty, "field 'mTvSubEmpty'");
    target.mTvSubEmpty = ((TextView)view);
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'mRlEmpty'");
    target.mRlEmpty = ((RelativeLayout)view);
    view = finder.findRequiredView(source, R.id.srl_empty, "field 'mSrlEmpty'");
    target.mSrlEmpty = ((SwipeRefreshLayout)view);
    // aiv_empty_loader must be an AnimImageView in the layout, not a plain ImageView.
    view = finder.findRequiredView(source, R.id.aiv_empty_loader, "field 'mAivEmptyLoader'");
    target.mAivEmptyLoader = ((AnimImageView)view);
    view = finder.findRequiredView(source, R.id.tv_loading, "field 'mTvLoading'");
    target.mTvLoading = ((TextView)view);
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
    target.mRlLoading = ((RelativeLayout)view);
    view = finder.findRequiredView(source, R.id.rl_hint_view, "field 'mRlHintView'");
    target.mRlHintView = ((RelativeLayout)view);
    view = finder.findRequiredView(source, R.id.rl_detail_info, "field 'mRlDetailInfo'");
    target.mRlDetailInfo = ((RelativeLayout)view);
    view = finder.findRequiredView(source, R.id.iv_detail, "field 'mIvDetail'");
    target.mIvDetail = ((ImageView)view);
  }

  /**
   * Leaves every bound field null, so fragment code that runs after this must check the fields it
   * touches for null.
   */
  public static void reset(BaseMajorDetailFragment target) {
    target.mShDetailHeader = null;
    target.mTvDetailInfo = null;
    target.mRvDetailList = null;
    target.mSrlDetailList = null;
    target.mTvEmpty = null;
    target.mTvSubEmpty = null;
    target.mRlEmpty = null;
    target.mSrlEmpty = null;
    target.mAivEmptyLoader = null;
    target.mTvLoading = null;
    target.mRlLoading = null;
    target.mRlHintView = null;
    target.mRlDetailInfo = null;
    target.mIvDetail = null;
  }
}
