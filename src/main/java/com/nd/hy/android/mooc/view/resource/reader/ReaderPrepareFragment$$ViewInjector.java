/*
 * Binds the six view fields of a ReaderPrepareFragment to views found by id in a source, and
 * clears them again. inject looks up each id through the ButterKnife finder and casts the result
 * to the field's widget type. reset sets the same six fields back to null so the fragment no
 * longer holds its views.
 */
package com.nd.hy.android.mooc.view.resource.reader;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class ReaderPrepareFragment$$ViewInjector {
  /**
   * Each id is looked up as required, and the cast fails if the found view is not the field's
   * widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.resource.reader.ReaderPrepareFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_resource_bg, "field 'mIvResourceBg'");
    target.mIvResourceBg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
    target.mTvTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    target.mPbLoading = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
    target.mRlLoading = (RelativeLayout) view;
  }

  public static void reset(com.nd.hy.android.mooc.view.resource.reader.ReaderPrepareFragment target) {
    target.mIvResourceBg = null;
    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mTvTip = null;
    target.mPbLoading = null;
    target.mRlLoading = null;
  }
}
