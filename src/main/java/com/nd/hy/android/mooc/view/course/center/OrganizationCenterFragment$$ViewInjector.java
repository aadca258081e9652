/*
 * Binds the views of the organization list screen by resource id from the given source, casting
 * each to its field's type. These are the empty-state loader image, the loading text and its
 * layout, the sticky-header grid, and the swipe-refresh wrapper. reset sets all five fields back
 * to null.
 */
package com.nd.hy.android.mooc.view.course.center;

import android.view.View;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class OrganizationCenterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.course.center.OrganizationCenterFragment target, Object source) {
    View view;
    // Every lookup here is required, so each id must exist in the fragment's layout. Otherwise
    // injection fails with the quoted field name.
    view = finder.findRequiredView(source, R.id.aiv_empty_loader, "field 'mAivEmptyLoader'");
    target.mAivEmptyLoader = (com.nd.hy.android.mooc.view.widget.AnimImageView) view;
    view = finder.findRequiredView(source, R.id.tv_loading, "field 'mTvLoading'");
    target.mTvLoading = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
    target.mRlLoading = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.sgv_organization_center, "field 'mSgvOrganizationCenter'");
    target.mSgvOrganizationCenter = (com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView) view;
    view = finder.findRequiredView(source, R.id.srl_organization_center, "field 'mSrlOrganizationCenter'");
    target.mSrlOrganizationCenter = (android.support.v4.widget.SwipeRefreshLayout) view;
  }

  /**
   * Clears each injected field so no view reference stays held by the fragment.
   */
  public static void reset(com.nd.hy.android.mooc.view.course.center.OrganizationCenterFragment target) {
    target.mAivEmptyLoader = null;
    target.mTvLoading = null;
    target.mRlLoading = null;
    target.mSgvOrganizationCenter = null;
    target.mSrlOrganizationCenter = null;
  }
}
