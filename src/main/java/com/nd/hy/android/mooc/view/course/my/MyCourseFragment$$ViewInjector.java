/*
 * Binds the six view fields of MyCourseFragment to views looked up by id in a source object, and
 * clears them again. inject must run before the fragment touches these fields; after reset they
 * are null, so any later use fails with a NullPointerException.
 */
package com.nd.hy.android.mooc.view.course.my;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class MyCourseFragment$$ViewInjector {
  /**
   * Each lookup goes through the finder, which resolves ids against source; the quoted text names
   * the field for error reporting. The casts assume the layout gives each id that widget type.
   */
  public static void inject(ButterKnife.Finder finder, final MyCourseFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_dropdown_arrow, "field 'mIvDropdownArrow'");
    target.mIvDropdownArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_header, "field 'mRlHeader'");
    target.mRlHeader = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.fl_course_list, "field 'mFlCourseList'");
    target.mFlCourseList = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.rl_title, "field 'mRlTitle'");
    target.mRlTitle = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_header_right, "field 'mTvHeaderRight'");
    target.mTvHeaderRight = (TextView) view;
  }

  public static void reset(MyCourseFragment target) {
    target.mTvTitle = null;
    target.mIvDropdownArrow = null;
    target.mRlHeader = null;
    target.mFlCourseList = null;
    target.mRlTitle = null;
    target.mTvHeaderRight = null;
  }
}
