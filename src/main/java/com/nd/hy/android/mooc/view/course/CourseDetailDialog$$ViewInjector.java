/*
 * Binds the course detail dialog's view fields to views found in a layout source, and clears them
 * again. inject looks up each id through the ButterKnife Finder and casts the result to the
 * field's declared type, so a view whose class does not match fails with a ClassCastException. Ids
 * fetched with findOptionalView may be missing from the layout, and their fields are then left
 * null. Ids fetched with findRequiredView must be present, and the quoted field name is the text
 * the Finder uses when one is missing. reset nulls every field that inject assigns, so views are
 * not kept after teardown.
 */
package com.nd.hy.android.mooc.view.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.MyListView;

public class CourseDetailDialog$$ViewInjector
{
    /**
     * Call this after the dialog's layout exists. The source is whatever the Finder searches, such
     * as a view or an activity. Each lookup overwrites the field, so calling this again rebinds
     * every field to the current layout.
     */
    public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.course.CourseDetailDialog target, Object source) {
        View view;
        // Optional lookups include the outside area, the header pieces, the course info row and
        // the header frame. Code that reads these fields must allow for null when a layout variant
        // leaves them out.
        view = finder.findOptionalView(source, R.id.v_outside);
        target.mVOutside = view;
        view = finder.findOptionalView(source, R.id.iv_course_pic_bg);
        target.mIvCoursePicBg = (ImageView)view;
        // Required lookups stop binding with a Finder error that names the field when the id is
        // absent, so every layout used with this dialog must contain these ids.
        view = finder.findRequiredView(source, R.id.iv_course_pic, "field 'mIvCoursePic'");
        target.mIvCoursePic = (ImageView)view;
        view = finder.findOptionalView(source, R.id.tv_header_center);
        target.mTvHeaderCenter = (TextView)view;
        view = finder.findRequiredView(source, R.id.v_divider, "field 'mVDivider'");
        target.mVDivider = view;
        view = finder.findOptionalView(source, R.id.tv_header_start_date);
        target.mTvHeaderStartDate = (TextView)view;
        view = finder.findOptionalView(source, R.id.tv_header_credit);
        target.mTvHeaderCredit = (TextView)view;
        view = finder.findOptionalView(source, R.id.tv_header_student_count);
        target.mTvHeaderStudentCount = (TextView)view;
        view = finder.findOptionalView(source, R.id.ll_course_info);
        target.mLlCourseInfo = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_state, "field 'mTvState'");
        target.mTvState = (TextView)view;
        view = finder.findRequiredView(source, R.id.rl_state, "field 'mRlState'");
        target.mRlState = (RelativeLayout)view;
        view = finder.findOptionalView(source, R.id.fl_header);
        target.mFlHeader = (FrameLayout)view;
        view = finder.findRequiredView(source, R.id.tv_start_date, "field 'mTvStartDate'");
        target.mTvStartDate = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_credit, "field 'mTvCredit'");
        target.mTvCredit = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
        target.mTvType = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_spec_name_label, "field 'mTvSpecNameLabel'");
        target.mTvSpecNameLabel = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_spec_name, "field 'mTvSpecName'");
        target.mTvSpecName = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_suggestTime, "field 'mTvSuggestTime'");
        target.mTvSuggestTime = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_description, "field 'mTvDescription'");
        target.mTvDescription = (TextView)view;
        view = finder.findRequiredView(source, R.id.rl_description, "field 'mRlDescription'");
        // The field is typed LinearLayout even though its id starts with rl_, so the view in the
        // layout must really be a LinearLayout or this cast fails.
        target.mRlDescription = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.tv_teacher_list, "field 'mTvTeacherList'");
        target.mTvTeacherList = (TextView)view;
        view = finder.findRequiredView(source, R.id.lv_teachers, "field 'mLvTeachers'");
        target.mLvTeachers = (MyListView)view;
        view = finder.findRequiredView(source, R.id.tv_outline, "field 'mTvOutline'");
        target.mTvOutline = (TextView)view;
        view = finder.findRequiredView(source, R.id.sv_detail, "field 'mSvDetail'");
        target.mSvDetail = (ScrollView)view;
        view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
        target.mRlLoading = (RelativeLayout)view;
        // The custom header widget is optional as well, so the dialog has to check it for null
        // before use.
        view = finder.findOptionalView(source, R.id.sh_course_detail_header);
        target.mShCourseDetailHeader = (SimpleHeader)view;
        view = finder.findRequiredView(source, R.id.pb_status_loadding, "field 'mPbStatusLoadding'");
        target.mPbStatusLoadding = (ProgressBar)view;
    }

    /**
     * Nulls each field that inject assigns, in the same order. Any field added to inject also
     * needs a line here so that no view reference outlives the dialog's views.
     */
    public static void reset(com.nd.hy.android.mooc.view.course.CourseDetailDialog target) {
        target.mVOutside = null;
        target.mIvCoursePicBg = null;
        target.mIvCoursePic = null;
        target.mTvHeaderCenter = null;
        target.mVDivider = null;
        target.mTvHeaderStartDate = null;
        target.mTvHeaderCredit = null;
        target.mTvHeaderStudentCount = null;
        target.mLlCourseInfo = null;
        target.mTvTime = null;
        target.mTvState = null;
        target.mRlState = null;
        target.mFlHeader = null;
        target.mTvStartDate = null;
        target.mTvCredit = null;
        target.mTvType = null;
        target.mTvSpecNameLabel = null;
        target.mTvSpecName = null;
        target.mTvSuggestTime = null;
        target.mTvDescription = null;
        target.mRlDescription = null;
        target.mTvTeacherList = null;
        target.mLvTeachers = null;
        target.mTvOutline = null;
        target.mSvDetail = null;
        target.mRlLoading = null;
        target.mShCourseDetailHeader = null;
        target.mPbStatusLoadding = null;
    }
}
