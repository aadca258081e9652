/*
 * Displays a course's summary: completion percentage and bar, elective or required type, credit
 * and name on tablets, a cover image, and a start or continue button. The CourseDetail passed to
 * newInstance is restored into mCourseDetail and drawn once in afterCreate. Later
 * onCourseDetailChanged events either carry a new detail or trigger a refetch through
 * CourseManager. Both paths redraw the text, redraw the cover only when its URL changed, and then
 * keep the new detail.
 */
package com.nd.hy.android.mooc.view.course.study;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.CourseDetail;
import com.nd.hy.android.mooc.data.service.manager.CourseManager;
import com.nd.hy.android.mooc.util.Blur;
import com.nd.hy.android.mooc.util.ImageLoaderOptions;
import com.nd.hy.android.mooc.view.util.CreditFormat;

/**
 * @desc 课程详情,显示课程基本信息
 * @see CourseDetail
 */
public class CourseDetailFragment extends BaseFragment implements View.OnClickListener {

    @Restore("course_detail")
    private CourseDetail mCourseDetail;

    @InjectView(R.id.iv_course_study_pic) @Optional
    SimpleDraweeView mIvCourseStudyPic;//课程概况背景,顶部
    @InjectView(R.id.tv_finished_percent)
    TextView mTvFinishedPercent; // 课程完成度文本
    @InjectView(R.id.pb_course_finish_percent)
    ProgressBar mPbFinishPercent; // 课程完成度进度条
    @InjectView(R.id.btn_start_learning)
    TextView mTvStartLeaning;
    @InjectView(R.id.tv_course_type)
    TextView mTvCourseType;
    @InjectView(R.id.tv_credit) @Optional
    TextView mTvCredit;
    @InjectView(R.id.iv_course_bg_pic) @Optional
    ImageView mIvCoursePicBg;//课程概况背景,顶部
    @InjectView(R.id.tv_course_name) @Optional
    TextView mTvCourseName;

    /**
     * @desc 创建一个对象
     */
    public static CourseDetailFragment newInstance(CourseDetail courseDetail) {

        CourseDetailFragment courseDetailFragment = new CourseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_detail", courseDetail);
        courseDetailFragment.setArguments(bundle);

        return courseDetailFragment;
    }

    @Override
    protected int getLayoutId() {
        return mTablet ? R.layout.fragment_course_detail_apad : R.layout.fragment_course_detail;
    }

    /**
     * @desc 所有视图初始化方法,包括视图布局和业务逻辑
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // A missing detail only shows an error message, and no view is filled in.
        if (mCourseDetail == null) {
            showMessage(getResources().getString(R.string.error_param));
        } else {
            showCourseInfo(mCourseDetail);
            setBackground(mCourseDetail);
            setStartOrContinueLearningButton();
        }
    }

    /**
     * 显示课程信息
     */
    private void showCourseInfo(CourseDetail courseDetail) {


        // A negative study percent hides the percent text, though the progress bar below is still
        // set.
        if (courseDetail.getStudyPercent() >= 0) {
            mTvFinishedPercent.setVisibility(View.VISIBLE);
        } else {
            mTvFinishedPercent.setVisibility(View.GONE);
        }

        //设置学习完成度
        if (mTablet) {
            mTvCredit.setText(CreditFormat.format(courseDetail.getCredit()));
            mTvFinishedPercent.setText("已完成" + String.valueOf(courseDetail.getStudyPercent()) + getString(R.string.percent_symbol));
        } else {
            mTvFinishedPercent.setText(String.valueOf(courseDetail.getStudyPercent()) + getString(R.string.percent_symbol));
        }

        // The cast drops any fractional part of the percent.
        mPbFinishPercent.setProgress((int) courseDetail.getStudyPercent());

        //设置课程类型
        if (courseDetail.isOptional()) {
            mTvCourseType.setText(R.string.course_elective);
        } else {
            if (mTablet) {
                mTvCourseType.setText(R.string.course_obligatory);
            }
        }
        if (mTvCourseName != null) {
            mTvCourseName.setText(courseDetail.getCourseName());
        }
    }

    /**
     * Tablets blur the cover URL into the background image. Phones load it into the Drawee view,
     * and a null cover gives a null URI.
     */
    private void setBackground(CourseDetail courseDetail) {
        if (mTablet) {
            Blur.asyncBlurImageViewFromUrl(courseDetail.getSmallCover(), mIvCoursePicBg, ImageLoaderOptions.COURSE_PIC.getOptions());
        } else {
            mIvCourseStudyPic.setImageURI(courseDetail.getSmallCover() == null ? null : Uri.parse(courseDetail.getSmallCover()));
        }
    }

    private boolean isNeedUpdateBackground(CourseDetail old, CourseDetail newly) {
        // True only when the old cover is non-null and differs from the new one. Example: old "a"
        // and new "b" give true, and old "a" with new null also gives true. An old null gives
        // false, so a first cover is not redrawn on this path.
        return old != null && old.getSmallCover() != null && !old.getSmallCover().equals(newly.getSmallCover());
    }

    private void remoteCourseDetail() {
        int CourseId = 0;
        try {
            // A non-numeric id is logged and leaves CourseId at 0, and the request is still made
            // with 0.
            CourseId = Integer.valueOf(mCourseDetail.getCourseId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        bind(CourseManager.getCourseDetail(CourseId))
                .subscribe(courseDetail -> {
                    if (courseDetail != null) {
                        showCourseInfo(courseDetail);

                        if (isNeedUpdateBackground(mCourseDetail, courseDetail)) {
                            setBackground(courseDetail);
                        }
                        // Stored last so that isNeedUpdateBackground compares against the previous
                        // detail.
                        mCourseDetail = courseDetail;
                    }
                }, throwable -> {

                });
    }

    @Override
    public boolean isNeedShowMessage() {
        return false;
    }

    /**
     * Both handlers share this event name. This no-argument one refetches through CourseManager
     * instead of taking the detail from the event.
     */
    @ReceiveEvents(name = "onCourseDetailChanged")
    private void onCourseDetailChanged() {
        remoteCourseDetail();
    }

    @ReceiveEvents(name = "onCourseDetailChanged")
    private void onCourseDetailChanged(CourseDetail courseDetail) {

        if (courseDetail != null) {
            showCourseInfo(courseDetail);

            if (isNeedUpdateBackground(mCourseDetail, courseDetail)) {
                setBackground(courseDetail);
            }
            mCourseDetail = courseDetail;
        }
    }

    /**
     * 设置开始学习或者继续学习按钮
     */
    @ReceiveEvents(name = "onLastStudyChanged")
    private void setStartOrContinueLearningButton() {
        // The record is looked up by the current user's id and the course id. No record gives the
        // begin label, and any record gives the continue label. It runs again on
        // onLastStudyChanged, so the label follows new records.
        String userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        StudyRecord studyRecord = StudyRecord.loadRecord(userId, mCourseDetail.getCourseId());
        mTvStartLeaning.setText(studyRecord == null ? R.string.course_study_begin : R.string.course_study_continue);
        mTvStartLeaning.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start_learning) {
            // Posts the request as an event instead of starting study from this fragment.
            EventBus.postEvent("start_or_continue_learning");
        }
    }

}
