/*
 * Binds the course study screen's views onto the fields of a CourseStudyActivity, then clears them
 * again. inject looks up each view by resource id in the source through the ButterKnife finder and
 * casts it to the field's type. reset nulls every field that inject sets. inject must run before
 * the activity reads these fields, and reset should run when the views are released.
 */
package com.nd.hy.android.mooc.view.course.study;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.AlwaysMarqueeTextView;
import com.nd.hy.android.mooc.view.widget.SlidingTabLayout;
import com.nd.hy.android.mooc.view.widget.nested.ScrollContainer;

public class CourseStudyActivity$$ViewInjector {
    /**
     * Required lookups go through findRequiredView, and the quoted field name is passed along for
     * the finder's error message when the id is missing. Optional lookups may leave the field
     * null, so code that reads those fields has to check for null.
     */
    public static void inject(ButterKnife.Finder finder, CourseStudyActivity target, Object source) {
        View view = finder.findRequiredView(source, R.id.iv_mask, "field 'mIvMask'");
        target.mIvMask = (ImageView) view;
        View view2 = finder.findRequiredView(source, R.id.sh_course_study_header, "field 'mShCourseStudyHeader'");
        target.mShCourseStudyHeader = (SimpleHeader) view2;
        View view3 = finder.findRequiredView(source, R.id.fl_course_player, "field 'mFlCoursePlayerArea'");
        target.mFlCoursePlayerArea = (FrameLayout) view3;
        View view4 = finder.findRequiredView(source, R.id.fl_course_detail_area, "field 'mFlCourseDetailArea'");
        target.mFlCourseDetailArea = (FrameLayout) view4;
        // The catalog area is optional, so layouts without fl_course_catalog_area still inject and
        // this field stays null.
        View view5 = finder.findOptionalView(source, R.id.fl_course_catalog_area);
        target.mFlCourseCatalogArea = (FrameLayout) view5;
        View view6 = finder.findRequiredView(source, R.id.spt_pager_tab, "field 'mStlPagerTab'");
        target.mStlPagerTab = (SlidingTabLayout) view6;
        View view7 = finder.findRequiredView(source, R.id.vp_course_study, "field 'mVpCourseStudy'");
        target.mVpCourseStudy = (ViewPager) view7;
        View view8 = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
        target.mRlLoading = (RelativeLayout) view8;
        View view9 = finder.findOptionalView(source, R.id.v_line_right);
        target.mVLineRight = view9;
        // A ScrollContainer, if present, is cast straight from the optional lookup without a local
        // variable, so a layout without it leaves the field null.
        target.mScrollContainer = (ScrollContainer) finder.findOptionalView(source, R.id.svc_course_study);
        View view10 = finder.findOptionalView(source, R.id.tv_header_title);
        target.mTvHeaderTitle = (AlwaysMarqueeTextView) view10;
        View view11 = finder.findOptionalView(source, R.id.iv_announcement);
        target.mIvAnnouncement = (ImageView) view11;
    }

    /**
     * Nulls the same twelve fields that inject assigns, so the activity keeps no references to the
     * released views.
     */
    public static void reset(CourseStudyActivity target) {
        target.mIvMask = null;
        target.mShCourseStudyHeader = null;
        target.mFlCoursePlayerArea = null;
        target.mFlCourseDetailArea = null;
        target.mFlCourseCatalogArea = null;
        target.mStlPagerTab = null;
        target.mVpCourseStudy = null;
        target.mRlLoading = null;
        target.mVLineRight = null;
        target.mScrollContainer = null;
        target.mTvHeaderTitle = null;
        target.mIvAnnouncement = null;
    }
}
