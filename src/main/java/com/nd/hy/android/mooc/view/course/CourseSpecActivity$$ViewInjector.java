/*
 * Looks up eighteen views by resource id in a given source and stores each one, cast to its widget
 * type, in the matching field of a CourseSpecActivity; reset sets the same eighteen fields back to
 * null. inject must run before any of these fields is read, and reset is the step that lets the
 * activity stop holding those views.
 */
package com.nd.hy.android.mooc.view.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.AnimImageView;

public class CourseSpecActivity$$ViewInjector {
  /**
   * Every lookup is a required one, so each id must exist in the source's layout; the description
   * string names the field when a view is absent, and a view of another widget type fails at its
   * cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.course.CourseSpecActivity target, Object source) {
    // One local is reused for every lookup and only its cast value is kept, so field order here
    // has no effect on the result.
    View view;
    view = finder.findRequiredView(source, R.id.tv_spec_name, "field 'mTvSpecName'");
    target.mTvSpecName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_grade_name, "field 'mTvGradeName'");
    target.mTvGradeName = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_grade_dropdown, "field 'mIvGradeDropdown'");
    target.mIvGradeDropdown = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_spec_name, "field 'mRlSpecName'");
    target.mRlSpecName = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.sh_course_spec_header, "field 'mShCourseSpecHeader'");
    target.mShCourseSpecHeader = (SimpleHeader) view;
    view = finder.findRequiredView(source, R.id.tv_term_filter, "field 'mTvTermFilter'");
    target.mTvTermFilter = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_course_status_filter, "field 'mTvCourseStatusFilter'");
    target.mTvCourseStatusFilter = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_term_course_filter, "field 'mLlTermCourseFilter'");
    target.mLlTermCourseFilter = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fl_term_course_container, "field 'mFlTermCourseContainer'");
    target.mFlTermCourseContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.rl_page, "field 'mRlPage'");
    target.mRlPage = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sub_empty, "field 'mTvSubEmpty'");
    target.mTvSubEmpty = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'mRlEmpty'");
    target.mRlEmpty = (RelativeLayout) view;
    // AnimImageView is an app widget class, so the layout element with this id must be that class
    // or a subclass for the cast to succeed.
    view = finder.findRequiredView(source, R.id.aiv_empty_loader, "field 'mAivEmptyLoader'");
    target.mAivEmptyLoader = (AnimImageView) view;
    view = finder.findRequiredView(source, R.id.tv_loading, "field 'mTvLoading'");
    target.mTvLoading = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
    target.mRlLoading = (RelativeLayout) view;
    // Both this id and vp_container are cast to FrameLayout, so the layout must declare them as
    // FrameLayouts whatever their names suggest.
    view = finder.findRequiredView(source, R.id.vp_map_container, "field 'mVpMapContainer'");
    target.mVpMapContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.vp_container, "field 'mVpContainer'");
    target.mVpContainer = (FrameLayout) view;
  }

  /**
   * Clears exactly the fields that inject filled, in the same order; after it runs, any code that
   * reads these fields on the activity gets null.
   */
  public static void reset(com.nd.hy.android.mooc.view.course.CourseSpecActivity target) {
    target.mTvSpecName = null;
    target.mTvGradeName = null;
    target.mIvGradeDropdown = null;
    target.mRlSpecName = null;
    target.mShCourseSpecHeader = null;
    target.mTvTermFilter = null;
    target.mTvCourseStatusFilter = null;
    target.mLlTermCourseFilter = null;
    target.mFlTermCourseContainer = null;
    target.mRlPage = null;
    target.mTvEmpty = null;
    target.mTvSubEmpty = null;
    target.mRlEmpty = null;
    target.mAivEmptyLoader = null;
    target.mTvLoading = null;
    target.mRlLoading = null;
    target.mVpMapContainer = null;
    target.mVpContainer = null;
  }
}
