/*
 * Binds the views of the course detail layout into CourseDetailFragment's fields and releases them
 * in reset. inject looks each id up in source, and reset nulls all eight fields.
 */
package com.nd.hy.android.mooc.view.course.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.mooc.R;

// Generated code from Butter Knife. Do not modify!
public class CourseDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CourseDetailFragment target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.iv_course_study_pic);
    target.mIvCourseStudyPic = (SimpleDraweeView) view;
    // The percent text, progress bar, start button and course type are required, so a layout
    // missing any of them fails injection. The cover image, credit, blurred background and course
    // name are optional and may be left null.
    view = finder.findRequiredView(source, R.id.tv_finished_percent, "field 'mTvFinishedPercent'");
    target.mTvFinishedPercent = (TextView) view;
    view = finder.findRequiredView(source, R.id.pb_course_finish_percent, "field 'mPbFinishPercent'");
    target.mPbFinishPercent = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.btn_start_learning, "field 'mTvStartLeaning'");
    target.mTvStartLeaning = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_course_type, "field 'mTvCourseType'");
    target.mTvCourseType = (TextView) view;
    view = finder.findOptionalView(source, R.id.tv_credit);
    target.mTvCredit = (TextView) view;
    view = finder.findOptionalView(source, R.id.iv_course_bg_pic);
    target.mIvCoursePicBg = (ImageView) view;
    view = finder.findOptionalView(source, R.id.tv_course_name);
    target.mTvCourseName = (TextView) view;
  }

  public static void reset(CourseDetailFragment target) {
    // Clearing the fields keeps the fragment from holding on to views of a destroyed layout once
    // it is reset.
    target.mIvCourseStudyPic = null;
    target.mTvFinishedPercent = null;
    target.mPbFinishPercent = null;
    target.mTvStartLeaning = null;
    target.mTvCourseType = null;
    target.mTvCredit = null;
    target.mIvCoursePicBg = null;
    target.mTvCourseName = null;
  }
}
