/*
 * Binds the three views the course catalog fragment uses to its fields: the pinned-header
 * expandable list, the loading overlay and the root frame. reset nulls them again.
 */
package com.nd.hy.android.mooc.view.course.study;

import android.view.View;

import butterknife.ButterKnife;

public class CourseCatalogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CourseCatalogFragment target, Object source) {
    View view;
    // Unlike the optional lookups used for catalog rows, findRequiredView throws with the quoted
    // field description when the id is absent.
    view = finder.findRequiredView(source, com.nd.hy.android.mooc.R.id.lv_course_content, "field 'mLvCourseContent'");
    target.mLvCourseContent = (com.nd.hy.android.mooc.view.widget.PinnedHeaderExpandableListView) view;
    view = finder.findRequiredView(source, com.nd.hy.android.mooc.R.id.rl_loading, "field 'mRlLoading'");
    target.mRlLoading = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, com.nd.hy.android.mooc.R.id.rl_root, "field 'mRlRoot'");
    target.mRlRoot = (android.widget.FrameLayout) view;
  }

  public static void reset(CourseCatalogFragment target) {
    target.mLvCourseContent = null;
    target.mRlLoading = null;
    target.mRlRoot = null;
  }
}
