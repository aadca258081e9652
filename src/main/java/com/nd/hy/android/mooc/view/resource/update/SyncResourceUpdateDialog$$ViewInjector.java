/*
 * Binds the dialog's five view fields to views in its layout by id, and clears them again. inject
 * uses findRequiredView, whose string argument names the field for the error raised when a
 * required view is missing. reset sets each field back to null.
 */
package com.nd.hy.android.mooc.view.resource.update;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class SyncResourceUpdateDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.resource.update.SyncResourceUpdateDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_left, "field 'mTvLeft'");
    target.mTvLeft = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
    target.mTvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_divider_line, "field 'mViewDividerLine'");
    // The divider is stored as a plain View without a cast, since only its visibility is changed.
    target.mViewDividerLine = view;
  }

  public static void reset(com.nd.hy.android.mooc.view.resource.update.SyncResourceUpdateDialog target) {
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvLeft = null;
    target.mTvRight = null;
    target.mViewDividerLine = null;
  }
}
