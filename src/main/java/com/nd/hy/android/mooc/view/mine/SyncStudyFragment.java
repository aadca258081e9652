/*
 * Screen that shows how many offline records are waiting for upload and lets the user start a
 * StudySyncTask. A loader fills records with the current user's OfflineRequest rows, and the
 * displayed total adds the pending exercise results. An ActionStatus, worked out from that total,
 * the network state, the running task and whether the user tapped sync, drives the button,
 * progress bar and cloud images. During a run, "syncProgressNotify" events advance the bar,
 * re-query rows and, on finish, clear the task. Refreshes that arrive while the fragment is
 * detached wait in hasUpdate until onResume.
 */
package com.nd.hy.android.mooc.view.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.net.OnNetStateChangedListener;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.OfflineRequest;
import com.nd.hy.android.mooc.data.model.OfflineRequestDao;
import com.nd.hy.android.mooc.data.model.SyncProgress;
import com.nd.hy.android.mooc.data.service.manager.GeneralExerciseManager;
import com.nd.hy.android.mooc.util.SyncTimeUtil;
import com.nd.hy.android.mooc.view.download.DownloadExerciseHelper;
import com.nd.hy.android.mooc.view.main.MenuFragmentTag;

import java.util.Date;
import java.util.List;

/**
 * 描述：同步云端离线数据和本地离线数据
 */
public class SyncStudyFragment extends BaseFragment implements IUpdateListener<List<OfflineRequest>>, View.OnClickListener, OnNetStateChangedListener {

    /**
     * Filled from the argument key that newInstance writes; it stays null when no target was
     * given.
     */
    @Restore("fragmentBackTarget")
    private MenuFragmentTag mBackTargetTag;

    @InjectView(R.id.tv_sync_info)
    TextView mTvSyncInfo;
    @InjectView(R.id.tv_sync_record_num)
    TextView mTvSyncRecordNum;
    @InjectView(R.id.pb_sync)
    ProgressBar mPbSync;
    @InjectView(R.id.btn_sync_start)
    Button mBtnSyncStart;
    @InjectView(R.id.vw_sync_divider)
    View mVwSyncDivider;
    @InjectView(R.id.tv_sync_tip)
    TextView mTvSyncTip;
    @InjectView(R.id.iv_sync_study_cloud)
    ImageView mIvSyncStudyCloud;
    @InjectView(R.id.iv_sync_study_mobile)
    ImageView mIvSyncStudyMobile;
    @InjectView(R.id.pb_sync_anim)
    ProgressBar mPbSyncAnim;
    @InjectView(R.id.iv_sync_study_finish)
    ImageView mIvSyncStudyFinish;

    @InjectView(R.id.sh_my_sync_header)
    SimpleHeader mShMySyncHeader;

    /**
     * Null until the loader's first result; a later null result empties it instead of replacing
     * it.
     */
    private List<OfflineRequest> records;
    /**
     * Set once the user taps sync, so a later total of zero reads as SUCCESS rather than NONE.
     */
    private boolean updateFinish;
    /**
     * Non-null while a sync run is active, which yields DOING; onSyncFinish clears it.
     */
    private StudySyncTask mStudySyncTask;
    private int STUDY_SYNC_LOADER_ID = genLoaderId();
    /**
     * Marks a refresh that could not be drawn because the fragment was not added; onResume replays
     * it.
     */
    private boolean hasUpdate;
    private ActionStatus mActionStatus = ActionStatus.NONE;

    public static SyncStudyFragment newInstance(MenuFragmentTag backTargetTag) {
        SyncStudyFragment frag = new SyncStudyFragment();
        // Without a target, no arguments are set at all.
        if (null != backTargetTag) {
            Bundle args = new Bundle();
            args.putSerializable("fragmentBackTarget", backTargetTag);
            frag.setArguments(args);
        }
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sync_study;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views are set up before the load starts, because the loader callback refreshes them.
        initView();
        localData();
    }

    @Override
    public int[] getLoaderIds() {
        return new int[]{STUDY_SYNC_LOADER_ID};
    }

    private void localData() {
        // Rows are limited to the logged-in user. restartLoader drops any earlier loader with this
        // id, so each call reads fresh rows.
        ProviderCriteria pc = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId());
        getLoaderManager().restartLoader(STUDY_SYNC_LOADER_ID, null, new BasicListLoader<>(OfflineRequest.class, this)
                .setSelection(pc.getWhereClause(), pc.getWhereParams()));
    }

    public void initView() {
        mTvSyncTip.setText(getString(R.string.sync_bottom_tip, getString(R.string.application_name)));
        mPbSyncAnim.setIndeterminate(true);
        mShMySyncHeader.setCenterText(getString(R.string.sync_record));
        mShMySyncHeader.bindBackAction(this, R.drawable.ic_header_back_selector);
        // On tablets the back arrow is hidden but still takes up its space, since INVISIBLE keeps
        // the layout.
        if (mTablet){
            mShMySyncHeader.getLeftView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onUpdate(List<OfflineRequest> result) {
        if (result == null) {
            if (records != null) {
                records.clear();
            }
        } else {
            records = result;
        }
        refreshInfo();
    }

    @Override
    public void onNetStateChange(NetStateManager.NetState netState) {
        // The refresh is posted to the main looper because it changes views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                refreshInfo();
            }
        });
    }

    /**
     * 刷新同步信息，可能由于界面不可见导致延迟刷新
     */
    private void refreshInfo() {
        //标记起来
        hasUpdate = true;
        // The refresh is only drawn while the fragment is attached; otherwise hasUpdate keeps it
        // pending.
        if (isAdded()) {
            showSyncInfo();
        }
    }

    private void showSyncInfo() {
        hasUpdate = false;
        int size = getAllRecordSize();
        // The status is set first because the record text, button and cloud images all read it.
        resetActionStatus(size);

        if (size > 0) {
            resetViews(size);
        } else {
            if (null != mTvSyncInfo) {
                mTvSyncInfo.setVisibility(View.GONE);
            }
            if (null != mTvSyncRecordNum) {
                if (mActionStatus == ActionStatus.SUCCESS) {
                    mTvSyncRecordNum.setText(R.string.sync_record_success);
                } else {
                    mTvSyncRecordNum.setText(R.string.sync_record_num_none);
                }
            }
            // Posted on every refresh that finds nothing left, including the very first load with
            // zero records.
            EventBus.postEvent("afterSyncRecord");
        }

        resetCloudProgress();

        resetSyncActionButton(size == 0);
    }

    /**
     * A total of 0 gives SUCCESS after a tap, otherwise NONE. A positive total gives OFFLINE
     * without a network, DOING while a task exists, and DONE otherwise.
     */
    private void resetActionStatus(int size) {
        if (size == 0) {
            if (updateFinish) {
                mActionStatus = ActionStatus.SUCCESS;
            } else {
                mActionStatus = ActionStatus.NONE;
            }
        } else {
            if (!NetStateManager.onNet(false)) {
                mActionStatus = ActionStatus.OFFLINE;
            } else if (null == mStudySyncTask) {
                mActionStatus = ActionStatus.DONE;
            } else {
                mActionStatus = ActionStatus.DOING;
            }
        }
    }

    private int getAllRecordSize() {
        // Pending exercise results plus loaded rows: 3 results and 4 rows show 7.
        int exerciseSize = GeneralExerciseManager.syncOfflineExerciseResultCount();

        if (null != records) {
            exerciseSize += records.size();
        }
        return exerciseSize;
    }

    private void resetViews(int size) {
        //离线数据
        if (records != null && !records.isEmpty()) {
            // The first row's creation date gives the age; for example, 3 days shows the day-count
            // text and 0 days shows the base text.
            int days = SyncTimeUtil.compareDay(new Date(), records.get(0).getCreateTime());
            if (days > 0) {
                mTvSyncInfo.setText(getString(R.string.sync_infos, days));
            } else {
                mTvSyncInfo.setText(R.string.sync_base_info);
            }
        }

        if (mTvSyncInfo != null) {
            if (records == null || records.size() == 0) {
                mTvSyncInfo.setVisibility(View.GONE);
            } else {
                //有同步记录时显示提示信息
                mTvSyncInfo.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            }
        }

        // The record-count string is formatted with the total and parsed as HTML, so it can carry
        // markup.
        Spanned span = Html.fromHtml(getString(R.string.sync_record_num, size));
        if (mTvSyncRecordNum != null) {
            mTvSyncRecordNum.setText(span);
        }
    }

    private void resetSyncActionButton(boolean hideDivider) {
        boolean bVisiable = mActionStatus.isVis();
        // SUCCESS counts as visible in isVis but still hides the button.
        if (mActionStatus == ActionStatus.SUCCESS) {
            bVisiable = false;
        }
        mBtnSyncStart.setVisibility(bVisiable ? View.VISIBLE : View.GONE);
        if (mBtnSyncStart != null) {
            // Only DONE attaches the click listener and enables the button; every other state
            // leaves it inert.
            mBtnSyncStart.setOnClickListener(mActionStatus.isEnable() ? this : null);
            mBtnSyncStart.setEnabled(mActionStatus.isEnable());
            if (mBtnSyncStart.isEnabled()) {
                //只在按钮变成可点击之前设置文案，以最第一次文案为准，避免向Success状态切换时跳闪文案
                mBtnSyncStart.setText(mActionStatus.getActionStringId());
            }
        }

        // The linear bar shows only in DOING.
        boolean showProgress = mActionStatus.isVisProgress();
        if (mPbSync != null) {
            mPbSync.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Network changes are only received while the fragment is resumed, and any refresh that
        // arrived while it was detached is drawn here.
        NetStateManager.registerNetStateChangedListener(this);
        if (hasUpdate) {
            showSyncInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NetStateManager.unRegisterNetStateChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sync_start) {
            // Recorded before the run so that an empty result afterwards reports SUCCESS.
            updateFinish = true;
            // One Animation instance runs on both images, and its end listener hides only the
            // mobile image.
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.sync_right_out_animation);
            mIvSyncStudyMobile.startAnimation(animation);
            mIvSyncStudyCloud.startAnimation(animation);
            animation.setAnimationListener(animationListener);
            startSync();
        }
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mIvSyncStudyMobile.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private void startSync() {
        int size = getAllRecordSize();
        mActionStatus = ActionStatus.DOING;
        mPbSync.setProgress(0);
        // The bar's maximum is the combined total, matching the steps that SyncProgress reports
        // for exercise results and requests.
        mPbSync.setMax(size);

        resetSyncActionButton(size == 0);

        // The task receives the current rows; a null list is accepted by the task.
        mStudySyncTask = new StudySyncTask(getActivity(), records);
        mStudySyncTask.execute();

        resetCloudProgress();
    }

    /**
     * Reloads rows and redraws right away, without the attachment check that refreshInfo applies.
     */
    @ReceiveEvents(name = {"syncProgressNotifyForPad"})
    private void onSyncProgressForPad(SyncProgress sync) {
        localData();
        showSyncInfo();
    }

    @ReceiveEvents(name = {"syncProgressNotify"})
    private void onSyncProgress(SyncProgress sync) {
        // Each event moves the bar. On finish it reports failures and clears the task, and then it
        // re-reads rows straight from the DAO rather than through the loader.
        mPbSync.setProgress(sync.getProgress());
        if (sync.isFinish()) {
            if (sync.getFailNum() > 0) {
                showMessage(String.format("有%d条记录提交失败", sync.getFailNum()));
            }
            onSyncFinish();
        }
        onUpdate(new OfflineRequestDao().queryList());
    }

    @ReceiveEvents(name = {"deleteOutOfDateExercise"})
    private void deleteOutOfDateExercise() {
        DownloadExerciseHelper.deleteOutOfDateExercise();
        onSyncFinish();
    }

    private void onSyncFinish() {
        // Clearing the task means the next status becomes DONE, SUCCESS or OFFLINE instead of
        // DOING.
        mStudySyncTask = null;
        refreshInfo();
    }

    /**
     * The mobile image shows for DONE and OFFLINE, the spinner only for DOING, and the finish
     * image only for NONE and SUCCESS.
     */
    public void resetCloudProgress() {
        if (null != mIvSyncStudyMobile){
            mIvSyncStudyMobile.setVisibility(mActionStatus.mustSync() ? View.VISIBLE : View.GONE);
        }
        if (null != mPbSyncAnim){
            mPbSyncAnim.setVisibility(mActionStatus.isVisProgress() ? View.VISIBLE : View.GONE);
        }
        if (null != mIvSyncStudyFinish){
            boolean bVisiable = mActionStatus.isVis();
            if (mActionStatus == ActionStatus.SUCCESS) {
                bVisiable = false;
            }
            mIvSyncStudyFinish.setVisibility(bVisiable ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Each state carries the label that the sync button shows while the button is enabled.
     */
    private enum ActionStatus {
        NONE(R.string.none), OFFLINE(R.string.sync_offline), DONE(R.string.sync_now), SUCCESS(R.string.sync_success), DOING(R.string.sync_doing);

        private int stringId;

        ActionStatus(int stringId) {
            this.stringId = stringId;
        }

        public boolean isVis() {
            return this != NONE;
        }

        /**
         * States where records remain and the user can still act on them.
         */
        public boolean mustSync() {
            return this == DONE || this == OFFLINE;
        }

        public boolean isEnable() {
            return this == DONE;
        }

        public int getActionStringId() {
            return stringId;
        }

        public boolean isVisProgress() {
            return this == DOING;
        }

    }

    @Override
    public void onDestroyView() {
        // The views are released once the view hierarchy is gone, so later refreshes skip the
        // null-checked ones.
        super.onDestroyView();
        ButterKnife.reset(this);
    }

}
