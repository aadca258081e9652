/*
 * Generated Butter Knife binder for AlertDialog: inject looks up six views by id in the source and
 * stores them in the dialog's package-private fields, and reset sets the same fields back to null.
 */
package com.nd.hy.android.mooc.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

// Generated code from Butter Knife. Do not modify!
public class AlertDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.widget.AlertDialog target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every one
    // of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_dialog_title, "field 'mTvDialogTitle'");
    target.mTvDialogTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_dialog_content, "field 'mTvDialogContent'");
    target.mTvDialogContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_positive, "field 'mTvPositive'");
    target.mTvPositive = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_negative, "field 'mTvNegative'");
    target.mTvNegative = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.vertical_divider, "field 'mVerticalDivider'");
    target.mVerticalDivider = view;
  }

  public static void reset(com.nd.hy.android.mooc.view.widget.AlertDialog target) {
    target.mTvDialogTitle = null;
    target.mTvDialogContent = null;
    target.mTvPositive = null;
    target.mTvNegative = null;
    target.mRoot = null;
    target.mVerticalDivider = null;
  }
}
