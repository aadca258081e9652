/*
 * Binds the title, select label and left and right header buttons of a CourseHeaderFragment to the
 * views with the matching ids under source, through ButterKnife's finder, which requires each view
 * to be present. reset sets the same four fields to null, so the fragment no longer holds those
 * views.
 */
package com.nd.hy.android.mooc.view.note.course;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class CourseHeaderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.note.course.CourseHeaderFragment target, Object source) {
    View view;
    // The last argument names the target field, so a missing view can be reported by field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_select_label, "field 'mTvSelectLabel'");
    target.mTvSelectLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_header_left, "field 'mIvHeaderLeft'");
    target.mIvHeaderLeft = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.iv_header_right, "field 'mIvHeaderRight'");
    target.mIvHeaderRight = (ImageButton) view;
  }

  public static void reset(com.nd.hy.android.mooc.view.note.course.CourseHeaderFragment target) {
    target.mTvTitle = null;
    target.mTvSelectLabel = null;
    target.mIvHeaderLeft = null;
    target.mIvHeaderRight = null;
  }
}
