/*
 * Binds and clears the input dialog's four view fields. inject looks up each view by resource id,
 * throwing with the field name in the message if the view is missing, and casts it to the field's
 * type. reset nulls all four so the fragment stops holding views.
 */
package com.nd.hy.android.mooc.view.base;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

// Generated code from Butter Knife. Do not modify!
public class BaseInputDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.base.BaseInputDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_add, "field 'etInput'");
    target.etInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'");
    target.btnCommit = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_page, "field 'tvPage'");
    target.tvPage = (TextView) view;
    view = finder.findRequiredView(source, R.id.pb_progressbar, "field 'pbLoading'");
    target.pbLoading = (ProgressBar) view;
  }

  public static void reset(com.nd.hy.android.mooc.view.base.BaseInputDialogFragment target) {
    target.etInput = null;
    target.btnCommit = null;
    target.tvPage = null;
    target.pbLoading = null;
  }
}
