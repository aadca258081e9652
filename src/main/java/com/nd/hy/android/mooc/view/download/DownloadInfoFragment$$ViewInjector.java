/*
 * Copies eight views of the download list screen into DownloadInfoFragment fields: the list, the
 * header, the hint and the delete controls, plus the empty-state view. reset clears them all.
 * inject must complete before the fragment reads any of these fields, and after reset each of them
 * is null again.
 */
package com.nd.hy.android.mooc.view.download;

import android.view.View;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

// Generated code from Butter Knife. Do not modify!
public class DownloadInfoFragment$$ViewInjector {
  /**
   * Each required lookup fails with the quoted field name when the id is absent from source. Each
   * cast needs the layout to use exactly that widget class.
   */
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.download.DownloadInfoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_download_info, "field 'mLvDownloadInfo'");
    target.mLvDownloadInfo = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.sh_download_header, "field 'mShDownloadHeader'");
    target.mShDownloadHeader = (com.nd.hy.android.mooc.view.widget.CustomSimpleHeader) view;
    view = finder.findRequiredView(source, R.id.tv_download_hit, "field 'mTvDownloadHit'");
    target.mTvDownloadHit = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_check_all, "field 'mTvCheckAll'");
    target.mTvCheckAll = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_del_all, "field 'mTvDelAll'");
    target.mTvDelAll = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_del_all, "field 'mLlDelAll'");
    target.mLlDelAll = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fl_del_all, "field 'mFlDelAll'");
    target.mFlDelAll = (android.widget.FrameLayout) view;
    // The empty-state view is found by the platform id android.R.id.empty, not an app id. The
    // layout must therefore give it @android:id/empty and make it a RelativeLayout.
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = (android.widget.RelativeLayout) view;
  }

  /**
   * Nulls all eight references, so inject has to run again before the fragment uses them.
   */
  public static void reset(com.nd.hy.android.mooc.view.download.DownloadInfoFragment target) {
    target.mLvDownloadInfo = null;
    target.mShDownloadHeader = null;
    target.mTvDownloadHit = null;
    target.mTvCheckAll = null;
    target.mTvDelAll = null;
    target.mLlDelAll = null;
    target.mFlDelAll = null;
    target.mEmpty = null;
  }
}
