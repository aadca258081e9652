/*
 * Binds the views of the my-score screen to MyScoreFragment's fields and clears them again. inject
 * looks up each id in source through the ButterKnife finder and casts the result to that field's
 * type. reset sets the same twelve fields back to null, so the fragment no longer refers to those
 * views. The two methods must list the same fields. inject can only succeed once a view hierarchy
 * containing all these ids exists.
 */
package com.nd.hy.android.mooc.view.score;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;

public class MyScoreFragment$$ViewInjector {
  /**
   * Every lookup here is required. A missing id fails with the quoted field description, and a
   * view of a different class fails the cast. Layout ids and field types therefore have to change
   * together.
   */
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.score.MyScoreFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sh_my_score, "field 'mShMyScore'");
    target.mShMyScore = (SimpleHeader) view;
    view = finder.findRequiredView(source, R.id.tv_term_filter, "field 'mTvTermFilter'");
    target.mTvTermFilter = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_class_type_filter, "field 'mTvClassTypeFilter'");
    target.mTvClassTypeFilter = (TextView) view;
    view = finder.findRequiredView(source, R.id.rv_score_list, "field 'mRvScoreList'");
    target.mRvScoreList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.srl_my_score, "field 'mSrlMyScore'");
    target.mSrlMyScore = (SwipeRefreshLayoutPlus) view;
    view = finder.findRequiredView(source, R.id.srl_list_empty, "field 'mSrlListEmpty'");
    target.mSrlListEmpty = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.rl_list_loading, "field 'mRlListLoading'");
    target.mRlListLoading = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.fl_filter_container, "field 'mFlFilterContainer'");
    target.mFlFilterContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.ll_main, "field 'mLlMain'");
    target.mLlMain = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.fl_organization_container, "field 'mFlOrganizationContainer'");
    target.mFlOrganizationContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.rl_content_loading, "field 'mRlContentLoading'");
    target.mRlContentLoading = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.srl_content_empty, "field 'mSrlContentEmpty'");
    target.mSrlContentEmpty = (SwipeRefreshLayout) view;
  }

  /**
   * Only the fields that inject set are cleared. After this call the fragment holds null views
   * until inject runs again.
   */
  public static void reset(com.nd.hy.android.mooc.view.score.MyScoreFragment target) {
    target.mShMyScore = null;
    target.mTvTermFilter = null;
    target.mTvClassTypeFilter = null;
    target.mRvScoreList = null;
    target.mSrlMyScore = null;
    target.mSrlListEmpty = null;
    target.mRlListLoading = null;
    target.mFlFilterContainer = null;
    target.mLlMain = null;
    target.mFlOrganizationContainer = null;
    target.mRlContentLoading = null;
    target.mSrlContentEmpty = null;
  }
}
