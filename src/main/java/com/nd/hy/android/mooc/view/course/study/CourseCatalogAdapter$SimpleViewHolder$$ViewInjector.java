/*
 * Binds the views of one catalog list row to the fields of a
 * CourseCatalogAdapter.SimpleViewHolder, and clears them again. inject looks up each id under
 * source through the ButterKnife Finder and casts the result to the field's type. reset sets every
 * field back to null. The ButterKnife.inject call in SimpleViewHolder.onBindView is the entry
 * point that leads here.
 */
package com.nd.hy.android.mooc.view.course.study;

import android.view.View;

import butterknife.ButterKnife;

public class CourseCatalogAdapter$SimpleViewHolder$$ViewInjector {
  /**
   * source is the inflated row view, and target is the holder whose fields receive the views.
   */
  public static void inject(ButterKnife.Finder finder, final CourseCatalogAdapter.SimpleViewHolder target, Object source) {
    // findOptionalView yields null when the id is missing from the row layout, so a field stays
    // null for layouts that lack that view; the casts pass null through.
    View mIvSpread = finder.findOptionalView(source, com.nd.hy.android.mooc.R.id.iv_spread);
    target.mIvSpread = (android.widget.ImageView) mIvSpread;
    View mTvCatalogTitle = finder.findOptionalView(source, com.nd.hy.android.mooc.R.id.tv_catalog_title);
    target.mTvCatalogTitle = (android.widget.TextView) mTvCatalogTitle;
    View mRlHeader = finder.findOptionalView(source, com.nd.hy.android.mooc.R.id.rl_header);
    target.mRlHeader = (android.widget.RelativeLayout) mRlHeader;
    View mVDivider = finder.findOptionalView(source, com.nd.hy.android.mooc.R.id.v_divider);
    // The divider, pressed-state and margin views are kept as plain View, so no cast is applied.
    target.mVDivider = mVDivider;
    View mTvCatalogCost = finder.findOptionalView(source, com.nd.hy.android.mooc.R.id.tv_catalog_cost);
    target.mTvCatalogCost = (android.widget.TextView) mTvCatalogCost;
    View mRlCatalogResourceDownload = finder.findOptionalView(source, com.nd.hy.android.mooc.R.id.rl_catalog_resource_download);
    target.mRlCatalogResourceDownload = (com.nd.hy.android.mooc.view.widget.CourseStudyDownloadView) mRlCatalogResourceDownload;
    View mRlCourse = finder.findOptionalView(source, com.nd.hy.android.mooc.R.id.rl_course);
    target.mRlCourse = (android.widget.RelativeLayout) mRlCourse;
    View mIvCatalogProgress = finder.findOptionalView(source, com.nd.hy.android.mooc.R.id.iv_catalog_progress);
    target.mIvCatalogProgress = (android.widget.ImageView) mIvCatalogProgress;
    View mVItemPressed = finder.findOptionalView(source, com.nd.hy.android.mooc.R.id.v_item_pressed);
    target.mVItemPressed = mVItemPressed;
    View mVLeft = finder.findOptionalView(source, com.nd.hy.android.mooc.R.id.v_left);
    target.mVLeft = mVLeft;
    View mVRight = finder.findOptionalView(source, com.nd.hy.android.mooc.R.id.v_right);
    target.mVRight = mVRight;
  }

  /**
   * Clearing all eleven fields drops the holder's references to the row's views.
   */
  public static void reset(CourseCatalogAdapter.SimpleViewHolder target) {
    target.mIvSpread = null;
    target.mTvCatalogTitle = null;
    target.mRlHeader = null;
    target.mVDivider = null;
    target.mTvCatalogCost = null;
    target.mRlCatalogResourceDownload = null;
    target.mRlCourse = null;
    target.mIvCatalogProgress = null;
    target.mVItemPressed = null;
    target.mVLeft = null;
    target.mVRight = null;
  }
}
