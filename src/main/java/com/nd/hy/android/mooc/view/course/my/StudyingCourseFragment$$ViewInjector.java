/*
 * Binds the fragment's five view fields to views found in a layout. inject looks up each required
 * id through the finder and casts the view to the field's declared widget type. reset sets the
 * same five fields back to null. The two are used as a pair: inject while the views exist, reset
 * when they go away.
 */
package com.nd.hy.android.mooc.view.course.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;

public class StudyingCourseFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, StudyingCourseFragment target, Object source)
  {
    // The field description is passed so that a missing id can be reported by name. Each cast must
    // match the widget type used in the layout.
    View view = finder.findRequiredView(source, R.id.srl_studying_course, "field 'mSrlStudyingCourse'");
    target.mSrlStudyingCourse = ((SwipeRefreshLayoutPlus)view);
    view = finder.findRequiredView(source, R.id.srl_empty, "field 'mSrlStudyingCourseEmpty'");
    target.mSrlStudyingCourseEmpty = ((SwipeRefreshLayout)view);
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
    target.mRlLoading = ((RelativeLayout)view);
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'mRlEmpty'");
    target.mRlEmpty = ((RelativeLayout)view);
    view = finder.findRequiredView(source, R.id.rv_course_list, "field 'mRvCourseList'");
    target.mRvCourseList = ((RecyclerView)view);
  }

  public static void reset(StudyingCourseFragment target)
  {
    target.mSrlStudyingCourse = null;
    target.mSrlStudyingCourseEmpty = null;
    target.mRlLoading = null;
    target.mRlEmpty = null;
    target.mRvCourseList = null;
  }
}
