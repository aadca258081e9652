/*
 * Binds the twelve view fields of a course-list row holder to views in that row, and clears them
 * again. inject looks up each view by its id, casts it to the field's type and stores it. reset
 * sets the same twelve fields to null. inject runs when a holder is created; reset is its
 * counterpart for releasing those references.
 */
package com.nd.hy.android.mooc.view.course.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.mooc.R;

public class CourseInfoIntermediary$SimpleViewHolder$$ViewInjector
{
	/**
	 * findRequiredView fails with an error naming the quoted field if the id is absent from
	 * source. Each cast throws ClassCastException if the layout declares a different widget type
	 * for that id.
	 */
	public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.course.my.CourseInfoIntermediary.SimpleViewHolder target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.dv_course_pic, "field 'mDvCoursePic'");
		target.mDvCoursePic = (SimpleDraweeView) view;
		view = finder.findRequiredView(source, R.id.tv_course_type, "field 'mTvCourseType'");
		target.mTvCourseType = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_course_status, "field 'mTvCourseStatus'");
		target.mTvCourseStatus = (TextView) view;
		view = finder.findRequiredView(source, R.id.pb_study_percent, "field 'mPbStudyPercent'");
		target.mPbStudyPercent = (ProgressBar) view;
		view = finder.findRequiredView(source, R.id.tv_course_name, "field 'mTvCourseName'");
		target.mTvCourseName = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_course_credit, "field 'mTvCourseCredit'");
		target.mTvCourseCredit = (TextView) view;
		view = finder.findRequiredView(source, R.id.rl_course_info, "field 'mRlCourseInfo'");
		// The field for rl_course_info is typed LinearLayout, so the layout must declare that id
		// on a LinearLayout (or subclass) despite the rl prefix.
		target.mRlCourseInfo = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.tv_organization_name, "field 'mTvOrganizationName'");
		target.mTvOrganizationName = (TextView) view;
		view = finder.findRequiredView(source, R.id.rl_item, "field 'mRlItem'");
		target.mRlItem = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.v_item_pressed, "field 'mVItemPressed'");
		// Kept as a plain View, so any widget type is accepted for v_item_pressed.
		target.mVItemPressed = view;
		view = finder.findRequiredView(source, R.id.rl_cancel_registration, "field 'mRlCancelRegistration'");
		target.mRlCancelRegistration = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.tv_retask, "field 'mTvRetask'");
		target.mTvRetask = (TextView) view;
	}

	/**
	 * Nulling every field drops the holder's references to its views.
	 */
	public static void reset(com.nd.hy.android.mooc.view.course.my.CourseInfoIntermediary.SimpleViewHolder target)
	{
		target.mDvCoursePic = null;
		target.mTvCourseType = null;
		target.mTvCourseStatus = null;
		target.mPbStudyPercent = null;
		target.mTvCourseName = null;
		target.mTvCourseCredit = null;
		target.mRlCourseInfo = null;
		target.mTvOrganizationName = null;
		target.mRlItem = null;
		target.mVItemPressed = null;
		target.mRlCancelRegistration = null;
		target.mTvRetask = null;
	}
}
