/*
 * Binds the fragment's four view fields to views found by id in the given source, and clears them
 * again in reset. Each lookup goes through findRequiredView with a label naming the target field,
 * and each cast assumes the view under that id has the field's type.
 */
package com.nd.hy.android.mooc.view.course;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class ProfessionalCourseFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ProfessionalCourseFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
        target.mRlLoading = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.sgv_course_spec, "field 'mSgvCourseSpec'");
        target.mSgvCourseSpec = (StickyGridHeadersGridView) view;
        view = finder.findRequiredView(source, R.id.srl_course_spec, "field 'mSrlCourseSpec'");
        target.mSrlCourseSpec = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.rl_empty, "field 'mViewEmpty'");
        // The empty-state view is stored as a plain View, so this id may point at any view type.
        target.mViewEmpty = view;
        
    }
    
    /**
     * After reset the fragment holds no view references, so inject must run again before any of
     * these fields is used.
     */
    public static void reset(ProfessionalCourseFragment target) {
        target.mRlLoading = null;
        target.mSgvCourseSpec = null;
        target.mSrlCourseSpec = null;
        target.mViewEmpty = null;
        
    }
}
