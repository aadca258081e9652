/*
 * Binds the sync screen's views to SyncStudyFragment fields by resource id and clears them again.
 * inject looks up each id with findRequiredView and casts it to the field's type. A missing view
 * fails with the quoted field name in the message. reset nulls the same eleven fields so the
 * fragment drops its view references once its view is destroyed.
 */
package com.nd.hy.android.mooc.view.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;

public class SyncStudyFragment$$ViewInjector
{
  /**
   * source is what the finder searches. Each cast must match the view type in the layout, or
   * inject fails with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final SyncStudyFragment target, Object source)
  {
    target.mTvSyncInfo = ((TextView)finder.findRequiredView(source, R.id.tv_sync_info, "field 'mTvSyncInfo'"));
    target.mTvSyncRecordNum = ((TextView)finder.findRequiredView(source, R.id.tv_sync_record_num, "field 'mTvSyncRecordNum'"));
    target.mPbSync = (ProgressBar)finder.findRequiredView(source, R.id.pb_sync, "field 'mPbSync'");
    target.mBtnSyncStart = ((Button)finder.findRequiredView(source, R.id.btn_sync_start, "field 'mBtnSyncStart'"));
    // The divider is kept as a plain View, so no cast is needed.
    target.mVwSyncDivider = finder.findRequiredView(source, R.id.vw_sync_divider, "field 'mVwSyncDivider'");
    target.mTvSyncTip = ((TextView)finder.findRequiredView(source, R.id.tv_sync_tip, "field 'mTvSyncTip'"));
    target.mIvSyncStudyCloud = ((ImageView)finder.findRequiredView(source, R.id.iv_sync_study_cloud, "field 'mIvSyncStudyCloud'"));
    target.mIvSyncStudyMobile = ((ImageView)finder.findRequiredView(source, R.id.iv_sync_study_mobile, "field 'mIvSyncStudyMobile'"));
    target.mPbSyncAnim = ((ProgressBar)finder.findRequiredView(source, R.id.pb_sync_anim, "field 'mPbSyncAnim'"));
    target.mIvSyncStudyFinish = ((ImageView)finder.findRequiredView(source, R.id.iv_sync_study_finish, "field 'mIvSyncStudyFinish'"));
    target.mShMySyncHeader = ((SimpleHeader)finder.findRequiredView(source, R.id.sh_my_sync_header, "field 'mShMySyncHeader'"));
  }

  /**
   * Must clear exactly the fields that inject sets, and is reached through ButterKnife.reset in
   * the fragment's onDestroyView.
   */
  public static void reset(SyncStudyFragment target)
  {
    target.mTvSyncInfo = null;
    target.mTvSyncRecordNum = null;
    target.mPbSync = null;
    target.mBtnSyncStart = null;
    target.mVwSyncDivider = null;
    target.mTvSyncTip = null;
    target.mIvSyncStudyCloud = null;
    target.mIvSyncStudyMobile = null;
    target.mPbSyncAnim = null;
    target.mIvSyncStudyFinish = null;
    target.mShMySyncHeader = null;
  }
}
