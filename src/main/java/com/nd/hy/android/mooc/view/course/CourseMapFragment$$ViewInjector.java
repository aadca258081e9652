/*
 * Binds the course map fragment's web view, its loading views, the error text and the page
 * container, and nulls them again in reset. All six ids are required, so the fragment_course_map
 * layout must contain each one with a matching view class. inject runs first so the fragment's
 * setup code can use these fields, and reset drops them when the view is torn down.
 */
package com.nd.hy.android.mooc.view.course;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.AnimImageView;

public class CourseMapFragment$$ViewInjector
{
    /**
     * Each lookup is cast to the field type. The rl_loading and rl_page views must therefore
     * really be RelativeLayouts, and aiv_empty_loader must be an AnimImageView.
     */
    public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.course.CourseMapFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wv_course_map, "field 'mWvCourseMap'");
        target.mWvCourseMap = (WebView)view;
        view = finder.findRequiredView(source, R.id.aiv_empty_loader, "field 'mAivEmptyLoader'");
        target.mAivEmptyLoader = (AnimImageView)view;
        view = finder.findRequiredView(source, R.id.tv_loading, "field 'mTvLoading'");
        target.mTvLoading = (TextView)view;
        view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
        target.mRlLoading = (RelativeLayout)view;
        view = finder.findRequiredView(source, R.id.tv_error, "field 'mTvError'");
        target.mTvError = (TextView)view;
        view = finder.findRequiredView(source, R.id.rl_page, "field 'mRlPage'");
        target.mRlPage = (RelativeLayout)view;
    }

    /**
     * Clears the six fields in the same order in which inject set them.
     */
    public static void reset(com.nd.hy.android.mooc.view.course.CourseMapFragment target) {
        target.mWvCourseMap = null;
        target.mAivEmptyLoader = null;
        target.mTvLoading = null;
        target.mRlLoading = null;
        target.mTvError = null;
        target.mRlPage = null;
    }
}
