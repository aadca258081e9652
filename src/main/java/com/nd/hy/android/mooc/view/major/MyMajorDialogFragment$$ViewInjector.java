/*
 * Binds the dialog's list container and detail container into MyMajorDialogFragment's fields by
 * id, each as a required FrameLayout. reset clears both fields again.
 */
package com.nd.hy.android.mooc.view.major;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife.Finder;

import com.nd.hy.android.mooc.R;

// Generated code from Butter Knife. Do not modify!
public class MyMajorDialogFragment$$ViewInjector {
  public static void inject(Finder finder, final MyMajorDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_major_container, "field 'mFlMajorContainer'");
    target.mFlMajorContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.fl_major_detail_container, "field 'mFlMajorDetailContainer'");
    target.mFlMajorDetailContainer = (FrameLayout) view;
  }

  public static void reset(MyMajorDialogFragment target) {
    target.mFlMajorContainer = null;
    target.mFlMajorDetailContainer = null;
  }
}
