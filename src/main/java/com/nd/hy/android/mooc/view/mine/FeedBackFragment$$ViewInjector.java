/*
 * Looks up each of the five feedback-screen views by id through the ButterKnife finder and casts
 * it into the matching FeedBackFragment field; reset nulls the same fields so the fragment no
 * longer holds those views.
 */
package com.nd.hy.android.mooc.view.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.InputContentET;

public class FeedBackFragment$$ViewInjector {
  /**
   * The string passed with each id names the target field; the finder uses it to describe which
   * required view could not be found.
   */
  public static void inject(ButterKnife.Finder finder, final FeedBackFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'backBtn'");
    target.backBtn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.umeng_fb_submit, "field 'saveBtn'");
    target.saveBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.umeng_fb_content, "field 'userReplyContentEdit'");
    target.userReplyContentEdit = (InputContentET) view;
    view = finder.findRequiredView(source, R.id.et_feedback_email, "field 'mContactEdt'");
    target.mContactEdt = (CustomEditText) view;
    view = finder.findRequiredView(source, R.id.pb_submitting, "field 'mPbSubmitting'");
    target.mPbSubmitting = (ProgressBar) view;
  }

  /**
   * Must clear exactly the fields that inject sets, so a view added to inject needs a matching
   * null here.
   */
  public static void reset(FeedBackFragment target) {
    target.backBtn = null;
    target.saveBtn = null;
    target.userReplyContentEdit = null;
    target.mContactEdt = null;
    target.mPbSubmitting = null;
  }
}
