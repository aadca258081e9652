/*
 * Copies the ten views of one download row into the fields of
 * DownloadInfoFragment.DownloadInfoAdapter.DownloadViewHolder. These include the name and status
 * texts, the operation icon, a RoundProgressBar, the error text, the delete text and the
 * SwipeLayout wrapping the row. The holder cannot be filled until inject runs, and reset nulls
 * every field.
 */
package com.nd.hy.android.mooc.view.download;

import android.view.View;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

// Generated code from Butter Knife. Do not modify!
public class DownloadInfoFragment$DownloadInfoAdapter$DownloadViewHolder$$ViewInjector {
  /**
   * Each lookup fails with the quoted field name when the id is missing from the row. Each cast
   * requires the row layout to declare that class, so changing a widget type in the layout breaks
   * the row here.
   */
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.download.DownloadInfoFragment.DownloadInfoAdapter.DownloadViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_del, "field 'mTvDel'");
    target.mTvDel = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_download_name, "field 'mTvDownloadName'");
    target.mTvDownloadName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_download_status, "field 'mTvDownloadStatus'");
    target.mTvDownloadStatus = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_operation, "field 'mIvOperation'");
    target.mIvOperation = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.rpb_bv_progress, "field 'mRpbBvProgress'");
    target.mRpbBvProgress = (com.nd.hy.android.mooc.view.widget.RoundProgressBar) view;
    view = finder.findRequiredView(source, R.id.rl_item_status, "field 'mRlItemStatus'");
    target.mRlItemStatus = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.v_divider, "field 'mVDivider'");
    // mVDivider is kept as a plain View without a cast, so any view class may back v_divider.
    target.mVDivider = view;
    view = finder.findRequiredView(source, R.id.rl_item, "field 'mRlItem'");
    target.mRlItem = (com.nd.hy.android.mooc.view.widget.CustomRelativeLayout) view;
    view = finder.findRequiredView(source, R.id.sl_download_info, "field 'mSlDownloadInfo'");
    // sl_download_info must be a com.daimajia.swipe.SwipeLayout, and mRlItem above must be a
    // CustomRelativeLayout.
    target.mSlDownloadInfo = (com.daimajia.swipe.SwipeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_error, "field 'mTvError'");
    target.mTvError = (android.widget.TextView) view;
  }

  /**
   * Nulls all ten references, and inject must run again before the holder is reused.
   */
  public static void reset(com.nd.hy.android.mooc.view.download.DownloadInfoFragment.DownloadInfoAdapter.DownloadViewHolder target) {
    target.mTvDel = null;
    target.mTvDownloadName = null;
    target.mTvDownloadStatus = null;
    target.mIvOperation = null;
    target.mRpbBvProgress = null;
    target.mRlItemStatus = null;
    target.mVDivider = null;
    target.mRlItem = null;
    target.mSlDownloadInfo = null;
    target.mTvError = null;
  }
}
