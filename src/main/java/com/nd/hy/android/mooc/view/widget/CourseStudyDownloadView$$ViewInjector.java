/*
 * Binds the three child views that CourseStudyDownloadView uses, and clears them again. inject
 * looks up each id under the given source and casts the result to the field's type; reset nulls
 * the same three fields.
 */
package com.nd.hy.android.mooc.view.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class CourseStudyDownloadView$$ViewInjector {

  /**
   * Each lookup fails with the quoted field description if the id is absent under source, so
   * whatever is passed as source must contain all three ids.
   */
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.widget.CourseStudyDownloadView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_catalog_resource_download, "field 'mTvResourceDownload'");
    target.mTvResourceDownload = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_catalog_download_status, "field 'mIvCatalogDownloadStatus'");
    target.mIvCatalogDownloadStatus = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.rpb_catalog_resource_progress, "field 'mRpbDownloadProgress'");
    target.mRpbDownloadProgress = (com.nd.hy.android.mooc.view.widget.RoundProgressBar) view;
  }

  /**
   * Clears only the three references that inject set, so they can be released along with the
   * layout.
   */
  public static void reset(com.nd.hy.android.mooc.view.widget.CourseStudyDownloadView target) {
    target.mTvResourceDownload = null;
    target.mIvCatalogDownloadStatus = null;
    target.mRpbDownloadProgress = null;
  }
}
