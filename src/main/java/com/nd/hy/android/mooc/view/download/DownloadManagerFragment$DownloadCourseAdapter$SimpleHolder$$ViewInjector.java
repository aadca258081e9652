/*
 * Binds the course view and root layout of one download-manager list row into its SimpleHolder,
 * and nulls both fields on reset.
 */
package com.nd.hy.android.mooc.view.download;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.DownloadCourseView;

public class DownloadManagerFragment$DownloadCourseAdapter$SimpleHolder$$ViewInjector {
  /**
   * Both lookups are required; the root layout is later given the fragment's click listener, so it
   * must be found before the holder is used.
   */
  public static void inject(ButterKnife.Finder finder,final com.nd.hy.android.mooc.view.download.DownloadManagerFragment.DownloadCourseAdapter.SimpleHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dcv_download_course, "field 'mDcvDownloadCourse'");
    target.mDcvDownloadCourse = (DownloadCourseView) view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
    target.mRlRoot = (RelativeLayout) view;
  }

  public static void reset(com.nd.hy.android.mooc.view.download.DownloadManagerFragment.DownloadCourseAdapter.SimpleHolder target) {
    target.mDcvDownloadCourse = null;
    target.mRlRoot = null;
  }
}
