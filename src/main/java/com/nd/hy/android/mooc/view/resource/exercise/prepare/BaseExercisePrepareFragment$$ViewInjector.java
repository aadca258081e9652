/*
 * Binds each view field of BaseExercisePrepareFragment to a view found by id in a source through a
 * ButterKnife Finder, and clears the same fields again. inject fills 13 fields, and reset sets the
 * same 13 back to null.
 */
package com.nd.hy.android.mooc.view.resource.exercise.prepare;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.problem.general.view.score.RingProgressBar;

public  class BaseExercisePrepareFragment$$ViewInjector {
  /**
   * Each required lookup passes a description naming the target field, which ButterKnife puts in
   * the error it raises when the id is absent. The two optional lookups, iv_resource_bg and
   * tv_exercise_restart1, simply yield null for a layout without them. Every view is cast to its
   * field type, so a layout must give each id a view of that type.
   */
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.resource.exercise.prepare.BaseExercisePrepareFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_question_count, "field 'mTvCount'");
    target.mTvCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
    target.mRlLoading = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    target.mPbLoading = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.rl_error, "field 'mRlError'");
    target.mRlError = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_state, "field 'mRlState'");
    target.mRlState = (RelativeLayout) view;
    view = finder.findOptionalView(source, R.id.iv_resource_bg);
    target.mIvResourceBg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_exercise_start, "field 'mTvStart'");
    target.mTvStart = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_exercise_continue, "field 'mTvContinue'");
    target.mTvContinue = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_exercise_restart, "field 'mTvRestart'");
    target.mTvRestart = (TextView) view;
    view = finder.findRequiredView(source, R.id.rpb_best_result, "field 'mRpbBestResult'");
    target.mRpbBestResult = (RingProgressBar) view;
    view = finder.findOptionalView(source, R.id.tv_exercise_restart1);
    target.mTvRestart1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_exercise_check, "field 'mTvCheck'");
    target.mTvCheck = (TextView) view;
  }

  /**
   * Drops every view reference that inject set, so the fragment no longer holds views from a
   * destroyed layout.
   */
  public static void reset(com.nd.hy.android.mooc.view.resource.exercise.prepare.BaseExercisePrepareFragment target) {
    target.mTvTitle = null;
    target.mTvCount = null;
    target.mRlLoading = null;
    target.mPbLoading = null;
    target.mRlError = null;
    target.mRlState = null;
    target.mIvResourceBg = null;
    target.mTvStart = null;
    target.mTvContinue = null;
    target.mTvRestart = null;
    target.mRpbBestResult = null;
    target.mTvRestart1 = null;
    target.mTvCheck = null;
  }
}
