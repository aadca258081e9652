/*
 * Shows one course's download tasks for the current user in a swipeable list, with a delete mode
 * for selecting and removing tasks. localData queries DownloadTask rows and passes them to
 * onUpdate, which refills mLstData in place, because the inner adapter renders that same list
 * instance. Each row's view holder listens to its task's download events and reposts status
 * redraws through mHandler. Selections live in mDownloadInfoSelectedMap, which delEnd clears on
 * leaving delete mode and deleteSelect empties after removing tasks from the download manager. The
 * header buttons, bottom bar and back key all route through switchEditStatus and hideFragment.
 */
package com.nd.hy.android.mooc.view.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activeandroid.query.Select;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.download.core.DownloadListener;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.ErrorType;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.DownItemInfo;
import com.nd.hy.android.mooc.data.model.ResourceType;
import com.nd.hy.android.mooc.util.UIUtils;
import com.nd.hy.android.mooc.view.util.StoredUtil;
import com.nd.hy.android.mooc.view.widget.BaseSwipeAdapter;
import com.nd.hy.android.mooc.view.widget.CustomRelativeLayout;
import com.nd.hy.android.mooc.view.widget.CustomSimpleHeader;
import com.nd.hy.android.mooc.view.widget.MyConfirmDialog;
import com.nd.hy.android.mooc.view.widget.RoundProgressBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadInfoFragment extends BaseFragment implements View.OnKeyListener, IUpdateListener<List<DownloadTask>>, DownloadingStatusImgLevel {

    @InjectView(R.id.sh_download_header)
    CustomSimpleHeader mShDownloadHeader;

    /**
     * Not injected; setHeaderLeft assigns it from the header's left view, so it is only usable
     * after initView.
     */
    TextView mTvBack;

    /**
     * The header's right view, assigned in setHeaderRight; it toggles delete mode, and on tablets
     * it also acts as the select-all toggle.
     */
    TextView mTvSelectStatus;

    /**
     * Only assigned when mTablet is true, so every use of it sits behind a mTablet check.
     */
    TextView mTvSelectDel;

    @InjectView(R.id.lv_download_info)
    ListView mLvDownloadInfo;

    /**
     * Used to filter the query in localData and passed on when a completed item is opened.
     */
    @Restore("courseId")
    long mCourseId;

    @Restore("courseName")
    String mCourseName;

    @InjectView(android.R.id.empty)
    RelativeLayout mEmpty;

    @InjectView(R.id.tv_download_hit)
    TextView mTvDownloadHit;

    @InjectView(R.id.fl_del_all)
    FrameLayout mFlDelAll;

    @InjectView(R.id.tv_check_all)
    TextView mTvCheckAll;

    @InjectView(R.id.tv_del_all)
    TextView mTvDelAll;

    @InjectView(R.id.ll_del_all)
    LinearLayout mLlDelAll;

    DownloadInfoAdapter                   mDownloadInfoAdapter;

    /**
     * Tasks chosen for deletion in delete mode; its size drives the delete label, the dialog count
     * and the select-all label.
     */
    Map<Long, DownloadTask> mDownloadInfoSelectedMap = new HashMap<Long, DownloadTask>();

    private MyConfirmDialog mDialogDel;

    /**
     * Shared by reference with mDownloadInfoAdapter, so it must be mutated with clear and addAll
     * rather than reassigned, or the list stops updating.
     */
    List<DownloadTask> mLstData = new ArrayList<DownloadTask>();

    /**
     * True while the list is in multi-select delete mode; rows read it in setDownloadStatus to
     * show checkboxes and disable swiping.
     */
    boolean                               mIsDelMode;

    public static final String TAG      = DownloadInfoFragment.class.getSimpleName();

    /**
     * Appended after the LIKE pattern so the title match ignores case.
     */
    public static final String NO_CASE  = " COLLATE NOCASE";

    /**
     * Created with the thread that constructs the fragment, so posted row updates run on that
     * thread's looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Row id of the swipe item last reported as opening, or -1 when none; used to re-enable the
     * header right button only when that same row closes.
     */
    private long mOpenedDownloadId = -1;

    /**
     * Sum of bytes downloaded across all of the user's tasks, recomputed in setDownloadHit.
     */
    long mDownloadTotalByte;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download_info;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first because initList and onUpdate touch header views; localData runs
        // last since onUpdate needs the adapter that initList creates.
        initView();
        initList();
        localData();
    }

    /**
     * Removes this fragment, looked up by TAG, if it is present and visible, and returns whether
     * it did. The sticky "downloadManagerRefresh" event is posted either way. Callers fall back to
     * the activity's back handling when this returns false.
     */
    private boolean hideFragment() {
        boolean rst = false;
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment != null && !fragment.isHidden()) {
            rst = true;
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
        EventBus.postEventSticky("downloadManagerRefresh", new Object());
        return rst;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key is handled, so the matching ACTION_UP does not trigger
        // a second switch or removal; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean bKeyDown = false;
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                if(mIsDelMode) {
                    bKeyDown = true;
                    switchEditStatus();
                } else if(hideFragment()) {
                    bKeyDown = true;
                }
            }

            if (bKeyDown) {
                return true;
            }
        }
        return false;
    }

    protected void initView() {
        mTvCheckAll.setOnClickListener(onClickListener);
        mTvDelAll.setOnClickListener(onClickListener);
        // The header must be focusable and hold focus, otherwise the back key never reaches the
        // onKey listener registered on it.
        mShDownloadHeader.setFocusableInTouchMode(true);
        mShDownloadHeader.setFocusable(true);
        mShDownloadHeader.requestFocus();
        mShDownloadHeader.setOnKeyListener(this);
        mShDownloadHeader.setCenterText(mCourseName);
        int padding = getResources().getDimensionPixelOffset(R.dimen.download_info_header_operation_width);
        mShDownloadHeader.getCenterView().setPadding(padding, 0, padding, 0);
        // setHeaderRight and setHeaderLeft assign mTvSelectStatus and mTvBack, which
        // changeHeaderRightStatus uses, so their order matters.
        setHeaderRight();
        setHeaderLeft();
        changeHeaderRightStatus();

    }

    protected void initList() {
        mLvDownloadInfo.setEmptyView(mEmpty);
        mDownloadInfoAdapter = new DownloadInfoAdapter(getActivity(), mLstData);
        // Single mode lets only one row's swipe menu be open at a time.
        mDownloadInfoAdapter.setMode(SwipeItemMangerImpl.Mode.Single);
        mLvDownloadInfo.setAdapter(mDownloadInfoAdapter);

        mLvDownloadInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The row view's tag holds its task; a null tag means nothing to act on.
                DownloadTask downloadTask = (DownloadTask) v.getTag();
                if (downloadTask != null) {
                    DownloadInfoAdapter.DownloadViewHolder holder = (DownloadInfoAdapter.DownloadViewHolder) v.getTag(R.id.tag_holder);

                    // In delete mode a tap toggles selection: icon level 4 marks the row selected
                    // and 5 unselected, matching the levels setDownloadStatus uses when rows are
                    // redrawn.
                    if (mIsDelMode) {

                        if (mDownloadInfoSelectedMap.containsKey(downloadTask.getTaskId())) {
                            mDownloadInfoSelectedMap.remove(downloadTask.getTaskId());
                            holder.mIvOperation.setImageLevel(5);
                        } else {
                            mDownloadInfoSelectedMap.put(downloadTask.getTaskId(), downloadTask);
                            holder.mIvOperation.setImageLevel(4);
                        }
                        changeOperationTabStatus();


                    } else if (mDownloadInfoAdapter.isOpen(position)) {
                        mDownloadInfoAdapter.closeAll();
                    } else {
                        // Reloads the task from ResourceDownloadManager so the completed-or-not
                        // decision uses the current status, not the one captured when the row was
                        // bound.
                        downloadTask = ResourceDownloadManager.getInstance().getDownloadTask(downloadTask.getTaskId());
                        if (downloadTask.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                            DownloaderOperationHelper.downloadedOperation(getActivity(), downloadTask, mCourseId);
                        } else {
                            DownloaderOperationHelper.downloadingOperation(getActivity(), downloadTask);
                        }
                    }
                }
            }
        });
    }

    private void setHeaderRight() {
        mShDownloadHeader.bindRightView(R.drawable.btn_note_delete_selector, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleHeaderRightClick();
            }
        });

        // The right view shows either the delete icon or text, depending on mode; see
        // changeHeaderRightStatus.
        mTvSelectStatus = mShDownloadHeader.getRightView();
        mTvSelectStatus.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mTvSelectStatus.setVisibility(View.VISIBLE);

        if (mTablet) {
            mTvSelectDel = (TextView) mShDownloadHeader.getRoot().findViewById(R.id.tv_header_extra_right);
            mTvSelectDel.setText(R.string.downloader_delete);
            mTvSelectDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDel();
                }
            });
            mTvSelectDel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            // Hidden until delete mode starts; changeHeaderRightStatus makes it visible.
            mTvSelectDel.setVisibility(View.INVISIBLE);
        }


    }

    private void setHeaderLeft() {
        mShDownloadHeader.bindLeftView(R.drawable.ic_header_back_selector, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button leaves delete mode first; only outside it does it remove the
                // fragment or fall back to the activity's back press.
                if (mIsDelMode) {
                    switchEditStatus();
                } else {
                    if (!hideFragment()) {
                        getActivity().onBackPressed();
                    }
                }
            }
        });

        mTvBack = mShDownloadHeader.getLeftView();

    }

    /**
     * Toggling the flag alone is not enough: changeHeaderRightStatus refreshes the header and
     * bottom bar, and through delStart/delEnd redraws rows and clears the selection on exit.
     */
    private void switchEditStatus() {
        mIsDelMode = !mIsDelMode;
        changeHeaderRightStatus();
    }

    private void changeHeaderRightStatus() {
        if (mIsDelMode) {
            // Entering delete mode removes the right view's icon so it shows only text. On tablets
            // the back button turns into a cancel label and the header delete button appears; on
            // phones the bottom bar appears and the back button is hidden.
            mTvSelectStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            changeToCheckAll();
            if (mTablet) {
                mTvBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTvBack.setText(R.string.downloader_cancel_select);
                mTvSelectDel.setVisibility(View.VISIBLE);
            }else
            {
                mLlDelAll.setVisibility(View.VISIBLE);
                mShDownloadHeader.getLeftView().setVisibility(View.INVISIBLE);
            }
            delStart();
        } else {
            // Leaving delete mode restores the delete icon and empties the texts; delEnd then
            // clears any selection.
            mTvSelectStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_note_delete_selector, 0);
            mTvSelectStatus.setText("");

            mTvCheckAll.setText(R.string.downloader_bottom_choose_all);
            mTvDelAll.setText(R.string.downloader_delete);
            if (mTablet) {
                mTvBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_header_back_selector, 0);
                mTvBack.setText("");
                mTvSelectDel.setVisibility(View.GONE);
            }else {
                mLlDelAll.setVisibility(View.GONE);
                mShDownloadHeader.getLeftView().setVisibility(View.VISIBLE);
            }
           delEnd();
        }
    }

    /**
     * On tablets, while in delete mode, the right view's current label decides the action: "choose
     * all" selects every row, otherwise all are deselected. On phones changeToCheckAll labels it
     * as cancel, so a tap always just exits delete mode.
     */
    private void handleHeaderRightClick() {
        if (mTablet) {
            if (mIsDelMode) {
                if (mTvSelectStatus.getText().equals(getString(R.string.downloader_bottom_choose_all))) {
                    delCheckAll();
                } else {
                    delCancelAll();
                }
                changeOperationTabStatus();
            } else {
                switchEditStatus();


            }
        } else {
            switchEditStatus();

        }

    }

    /**
     * Sets labels to offer "choose all" as the next action; on phones the header right view shows
     * cancel and the bottom button carries the choose-all text.
     */
    public void changeToCheckAll() {
        if(mTablet) {
            mTvSelectStatus.setText(R.string.downloader_bottom_choose_all);
        }
        else {
            mTvSelectStatus.setText(R.string.downloader_cancel_select);
            mTvCheckAll.setText(R.string.downloader_bottom_choose_all);
        }
    }

    /**
     * Labels the select-all control to offer deselecting all, used once every row is selected.
     */
    public void changeToCancel() {
        if(mTablet) {
            mTvSelectStatus.setText(R.string.downloader_bottom_unchoose_all);
        } else {
            mTvCheckAll.setText(R.string.downloader_bottom_unchoose_all);
        }
    }


    /**
     * Handles the "mobileContinueDownload" bus event by starting the given task directly in
     * DownloadManager.
     */
    @ReceiveEvents(name = "mobileContinueDownload")
    private void continueMobileDownload(long taskId) {
        DownloadManager.getInstance().start(taskId);
    }


    /**
     * Shared by the bottom bar's select-all and delete buttons and by each row's swipe delete
     * button, told apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_check_all:
                    // The button's label tells which action comes next, so comparing it to the
                    // choose-all string picks select all or deselect all.
                    if (mTvCheckAll.getText().equals(getString(R.string.downloader_bottom_choose_all))) {
                        delCheckAll();
                    } else {
                        delCancelAll();
                    }
                    changeOperationTabStatus();
                    break;
                case R.id.tv_del_all:
                    confirmDel();
                    break;

                case R.id.tv_del:
                    // populateView stores the row's task on its swipe delete button, so a single
                    // delete replaces the selection with just that task.
                    DownloadTask downloadInfo = (DownloadTask) v.getTag();
                    showDownloadDeleteDlg(downloadInfo);
                    mDownloadInfoAdapter.closeAll();
                    break;
            }
        }

    };

    /**
     * Renders mLstData through BaseSwipeAdapter; lstData is that same list, handed in by initList.
     */
    public class DownloadInfoAdapter extends BaseSwipeAdapter<DownloadTask> {

        List<DownloadTask> lstData = new ArrayList<DownloadTask>();

        public DownloadInfoAdapter(Context context, List<DownloadTask> downloadInfos) {
            super(context, downloadInfos);
            lstData = downloadInfos;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.sl_download_info;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        protected int getHolderTag() {
            return R.id.tag_holder;
        }

        @Override
        protected ViewHolder<DownloadTask> newViewHolder(int position) {
            return new DownloadViewHolder();
        }

        @Override
        public View newView(int position) {
            // Each row is inflated from list_item_download_info, whose sl_download_info swipe
            // layout matches getSwipeLayoutResourceId.
            return mInflater.inflate(R.layout.list_item_download_info, null);
        }

        /**
         * Binds one row and also serves as that row's download listener and swipe listener, so
         * download events and swipe state changes update the views it holds.
         */
        public class DownloadViewHolder implements ViewHolder<DownloadTask>, DownloadListener, SwipeLayout.SwipeListener {

            @InjectView(R.id.tv_download_name)
            TextView mTvDownloadName;

            @InjectView(R.id.tv_download_status)
            TextView mTvDownloadStatus;


            @InjectView(R.id.iv_operation)
            ImageView mIvOperation;

            @InjectView(R.id.rpb_bv_progress)
            RoundProgressBar mRpbBvProgress;


            @InjectView(R.id.tv_del)
            TextView mTvDel;

            @InjectView(R.id.sl_download_info)
            SwipeLayout mSlDownloadInfo;

            @InjectView(R.id.v_divider)
            View mVDivider;

            @InjectView(R.id.rl_item)
            CustomRelativeLayout mRlItem;

            @InjectView(R.id.rl_item_status)
            RelativeLayout mRlItemStatus;

            @InjectView(R.id.tv_error)
            TextView mTvError;

            private long mLastProgressTime = 0l;


            @Override
            public void onBindView(View view) {
                ButterKnife.inject(this, view);
                // Registers this holder for swipe events so onStartOpen and onClose can track
                // which row is open.
                mSlDownloadInfo.setShowMode(SwipeLayout.ShowMode.LayDown);
                mSlDownloadInfo.addSwipeListener(this);
                mTvDel.setOnClickListener(onClickListener);
            }

            @Override
            public void populateView(int position, DownloadTask task) {
                if (task != null) {
                    mTvDel.setTag(task);
                    // The task's row id is stored under tag_other so the swipe callbacks can tell
                    // which row opened or closed.
                    mSlDownloadInfo.setTag(R.id.tag_other, task.getId());
                    mRlItem.setDownloadListener(task, 1, this);
                    try {
                        // The task description is JSON parsed into DownItemInfo for the display
                        // name and the resource type, whose code sets the level of the status
                        // text's left drawable. A parse failure is only printed and the status is
                        // still shown.
                        DownItemInfo itemInfo = ObjectMapperUtils.getMapperInstance().readValue(task.getDescription(), DownItemInfo.class);
                        mTvDownloadName.setText(itemInfo.getName());
                        mTvDownloadStatus.getCompoundDrawables()[0].setLevel(ResourceType.valueOf(itemInfo.getResourceType()).getCode());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    setDownloadStatus(task);
                }
            }

            /**
             * Completed tasks show only their total size. Others show downloaded and total size,
             * where downloaded is fileSize * progress / 100; for example 2,000,000 bytes at 37%
             * gives 740,000. The icon defaults to visible with the progress ring hidden, and
             * populateDownloadStatuIconAndText may swap them. Delete mode then overrides: no
             * swiping, the icon shows selection level 4 or 5, and error and progress are hidden.
             */
            public void setDownloadStatus(DownloadTask task) {

                mTvError.setVisibility(View.GONE);
                if (task.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    mIvOperation.setVisibility(View.GONE);
                    mRpbBvProgress.setVisibility(View.GONE);
                    mTvDownloadStatus.setText(Formatter.formatFileSize(AppContextUtil.getContext(), task.getFileSize()));
                } else {
                    mRpbBvProgress.setProgress(task.getProgress());
                    mIvOperation.setVisibility(View.VISIBLE);
                    mRpbBvProgress.setVisibility(View.GONE);

                    mTvDownloadStatus.setText(UIUtils.getStringById(R.string.download_current_size,
                            Formatter.formatFileSize(AppContextUtil.getContext(), task.getFileSize() * task.getProgress() / 100),
                            Formatter.formatFileSize(AppContextUtil.getContext(), task.getFileSize())));
                    // Picks the icon level or progress ring from the task's status.
                    populateDownloadStatuIconAndText(task);
                }

                if (mIsDelMode) {
                    mSlDownloadInfo.setSwipeEnabled(false);
                    mIvOperation.setVisibility(View.VISIBLE);
                    mTvError.setVisibility(View.GONE);
                    mRpbBvProgress.setVisibility(View.GONE);
                    mIvOperation.setImageLevel(mDownloadInfoSelectedMap.get(task.getTaskId()) != null ? 4 : 5);
                } else {
                    mSlDownloadInfo.setSwipeEnabled(true);
                }

                // Stores the status that was drawn on the status text view.
                mTvDownloadStatus.setTag(task.getStatus());
            }

            /**
             * 设置未完成资源的下载状态图标
             *
             * @param downloadTask 1:暂停;2:下载失败;3:等待; 下载中的试题、试卷、视频、文档显示进度条
             */
            private void populateDownloadStatuIconAndText(DownloadTask downloadTask) {

                // Maps status to icon level: waiting or preparing 3, error 2 with the error text
                // shown, any pause 1. While downloading, only exam, paper, video and document
                // types swap the icon for the progress ring; other types keep the icon with its
                // previous level.
                switch (downloadTask.getStatus()) {
                    case STATUS_PREPARING:
                    case STATUS_WAITING:
                        mIvOperation.setImageLevel(3);
                        break;
                    case STATUS_DOWNLOADING:

                        try {
                            DownItemInfo itemInfo = ObjectMapperUtils.getMapperInstance().readValue(downloadTask.getDescription(), DownItemInfo.class);
                            switch (ResourceType.valueOf(itemInfo.getResourceType())) {
                                case EXAM:
                                case PAPER:
                                case VIDEO:
                                case DOCUMENT:
                                    mIvOperation.setVisibility(View.GONE);
                                    mRpbBvProgress.setVisibility(View.VISIBLE);
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;
                    case STATUS_ERROR:
                        mTvError.setVisibility(View.VISIBLE);
                        mIvOperation.setImageLevel(2);
                        break;
                    case STATUS_PAUSE_FOR_NETWORK:
                    case STATUS_PAUSE_FOR_NETWORK_CHANGE:
                    case STATUS_PAUSE:
                        mIvOperation.setImageLevel(1);
                        break;

                }
            }

            @Override
            public void onAdd(long taskId) {

            }

            @Override
            public void onStart(long taskId, int mMax) {

            }

            @Override
            public void onPrepared(long taskId) {
                // Each event re-reads the task from ResourceDownloadManager and redraws through
                // resetDownloadStatus rather than touching views directly.
                DownloadTask task = ResourceDownloadManager.getInstance().getDownloadTask(taskId);
                resetDownloadStatus(task);
            }

            @Override
            public void onPause(long taskId, DownloadStatus downloadStatus) {
                DownloadTask task = ResourceDownloadManager.getInstance().getDownloadTask(taskId);
                resetDownloadStatus(task);
            }

            @Override
            public void onProgress(long taskId, int progress) {
                // Throttles redraws to one per second: with the last redraw at 0 ms, events at 400
                // ms and 900 ms are skipped and one at 1000 ms redraws.
                long nowTime = System.currentTimeMillis();
                if (nowTime - mLastProgressTime >= 1000) {
                    mLastProgressTime = nowTime;
                    DownloadTask task = ResourceDownloadManager.getInstance().getDownloadTask(taskId);
                    resetDownloadStatus(task);
                }
            }

            @Override
            public void onComplete(long taskId) {
                DownloadTask task = ResourceDownloadManager.getInstance().getDownloadTask(taskId);
                resetDownloadStatus(task);
                // A completed task also reloads the whole list from the database, which also
                // refreshes the downloaded-size hint.
                DownloadInfoFragment.this.localData();
            }

            @Override
            public void onError(long taskId, ErrorType errorType) {
                DownloadTask task = ResourceDownloadManager.getInstance().getDownloadTask(taskId);
                resetDownloadStatus(task);
            }

            @Override
            public void onWait(long taskId) {
                DownloadTask task = ResourceDownloadManager.getInstance().getDownloadTask(taskId);
                resetDownloadStatus(task);
            }

            @Override
            public void onSpeed(long taskId, long speed) {

            }

            @Override
            public void onDeleted(long taskId) {

            }

            /**
             * Posts the redraw through mHandler so the views are updated on the handler's thread,
             * not on whichever thread delivers the download callback.
             */
            public void resetDownloadStatus(final DownloadTask task) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setDownloadStatus(task);
                    }
                });
            }

            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {
                // Disables the header right button while a row's swipe menu is open, so delete
                // mode cannot start with a row open.
                mOpenedDownloadId = (Long) swipeLayout.getTag(R.id.tag_other);
                mTvSelectStatus.setEnabled(false);

            }

            @Override
            public void onOpen(SwipeLayout swipeLayout) {

            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {

            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {
                // Re-enables the header button only when the row that closes is the one last
                // recorded as opening. For example, if row 9 reports start-open before row 7
                // reports closing, row 7's close leaves the button disabled.
                long bookId = (Long) swipeLayout.getTag(R.id.tag_other);
                if (bookId == mOpenedDownloadId) {
                    mOpenedDownloadId = -1;
                    mTvSelectStatus.setEnabled(true);
                }
            }

            @Override
            public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel) {

            }
        }


    }

    /**
     * Selects the user's tasks whose title matches the course id pattern, newest _id first. For
     * course id 42 the pattern is '42_%', and in SQL LIKE the underscore matches any single
     * character. ORDER BY is appended to the where string, so it ends up in the query after the
     * condition.
     */
    protected void localData() {
        ProviderCriteria pc = new ProviderCriteria().addEq("extraData", AuthProvider.INSTANCE.getUserId());
        String cursorLetter = "'" + mCourseId + "_%'";
        String selection = pc.getWhereClause() + " and title" + " LIKE " + cursorLetter + NO_CASE + " ORDER BY _id DESC";
        List<DownloadTask> list = new Select().from(DownloadTask.class).where(selection, pc.getWhereParams()).execute();

        onUpdate(list);


    }

    /**
     * Example: with 3 of 5 rows selected, the delete label reads the formatted count 3 and the
     * select-all label offers choose all. When the counts are equal, including 0 selected of 0
     * rows, it offers deselect all.
     */
    private void changeOperationTabStatus() {

        if(mDownloadInfoSelectedMap.size() == 0) {
            mTvDelAll.setText(R.string.downloader_delete);
        } else {
            mTvDelAll.setText(String.format(getString(R.string.downloader_bottom_delete_checked), mDownloadInfoSelectedMap.size()));
        }

        if (mDownloadInfoSelectedMap.size() == mLstData.size()) {
            changeToCancel();
            mTvCheckAll.setText(R.string.downloader_bottom_unchoose_all);
        } else {
            changeToCheckAll();
            mTvCheckAll.setText(R.string.downloader_bottom_choose_all);
        }
    }


    /**
     * With nothing selected a message is shown instead of the dialog.
     */
    public void confirmDel() {
        if (mDownloadInfoSelectedMap.size() == 0) {
            showMessage(R.string.download_delete_nothing);
        } else {
            showDownloadDeleteDlg(null);
        }
    }

    /**
     * A non-null task means a single swipe delete, and the selection is replaced by that one task;
     * null means delete the current selection. The dialog title carries the count. On confirm,
     * only a bulk delete exits delete mode, and if no rows remain the screen is closed.
     */
    public void showDownloadDeleteDlg(final DownloadTask downloadInfo) {

        if (downloadInfo != null) {
            mDownloadInfoSelectedMap.clear();
            mDownloadInfoSelectedMap.put(downloadInfo.getId(), downloadInfo);
        }

        String dialogDelMultiTitle = UIUtils.getStringById(R.string.downloader_dlg_content, mDownloadInfoSelectedMap.size());
        mDialogDel = new MyConfirmDialog(getActivity(), dialogDelMultiTitle, getString(R.string.btn_confirm), new MyConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                deleteSelect();
                if (downloadInfo == null) {
                    switchEditStatus();
                }

                if(mLstData.size() == 0) {
                    if(!hideFragment()) {
                        getActivity().onBackPressed();
                    }
                }
            }
        });
        mDialogDel.show();
        mDownloadInfoAdapter.notifyDataSetChanged();
    }


    public void deleteSelect() {
        List<Long> taskIds = new ArrayList<Long>();
        // Each selected task is removed from the shared list and reported to
        // ResourceDownloadManager before the batch delete in DownloadManager.
        for (DownloadTask downloadInfo : mDownloadInfoSelectedMap.values()) {
            taskIds.add(downloadInfo.getTaskId());
            mLstData.remove(downloadInfo);
            ResourceDownloadManager.getInstance().onDeleted(downloadInfo.getTaskId());
        }

        if (mDownloadInfoAdapter != null) {
            mDownloadInfoAdapter.notifyDataSetChanged();

        }

        // Called before the selection is cleared because it is given the map's values.
        DownloadExerciseHelper.checkExerciseResAsyncTask(mDownloadInfoSelectedMap.values());

        mDownloadInfoSelectedMap.clear();
        DownloadManager.getInstance().delete(taskIds, true);
        // A copy is passed because onUpdate clears mLstData before adding its argument; passing
        // mLstData itself would leave the list empty.
        List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
        downloadTasks.addAll(mLstData);
        onUpdate(downloadTasks);
    }

    @Override
    public void onUpdate(List<DownloadTask> downloadInfoList) {

        // The hint is refreshed first, and the header right button is hidden when there is nothing
        // to delete. A null list returns after clearing and before the adapter is notified.
        setDownloadHit();
        mLstData.clear();
        if (downloadInfoList == null || downloadInfoList.size() == 0) {
            if (mShDownloadHeader != null && mShDownloadHeader.getRightView() != null) {
                mShDownloadHeader.getRightView().setVisibility(View.INVISIBLE);
            }

            if(downloadInfoList == null) {
                return;
            }

        }else {
            if(mShDownloadHeader != null && mShDownloadHeader.getRightView() != null) {
                mShDownloadHeader.getRightView().setVisibility(View.VISIBLE);
            }
        }

        mLstData.addAll(downloadInfoList);

        if (mDownloadInfoAdapter != null) {
            mDownloadInfoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sums downloaded bytes over all of the user's tasks, not just this course, with the same
     * fileSize * progress / 100 formula. For example, 1,000,000 bytes at 50% plus 500,000 at 100%
     * gives 1,000,000. The text is only set while the fragment is added, since getString needs it
     * attached.
     */
    private void setDownloadHit() {
        ProviderCriteria pc = new ProviderCriteria().addEq("extraData", AuthProvider.INSTANCE.getUserId());
        List<DownloadTask> downloadTasks = new Select().from(DownloadTask.class).where(pc.getWhereClause(), pc.getWhereParams()).execute();
        if (downloadTasks != null) {
            mDownloadTotalByte = 0;
            for (DownloadTask downloadTask : downloadTasks) {
                mDownloadTotalByte += downloadTask.getFileSize() * downloadTask.getProgress() / 100;
            }

            if (mTvDownloadHit != null && isAdded()) {
                mTvDownloadHit.setText(String.format(getString(R.string.download_bottom_hit),
                        StoredUtil.getAvailaleSizeFormat(107374180L),
                        Formatter.formatFileSize(getActivity(), mDownloadTotalByte)));
            }
        }
    }


    /**
     * Refreshes the labels, shows the phone bottom buttons and closes any open swipe menu before
     * rows are redrawn with checkboxes.
     */
    public void delStart() {
        changeOperationTabStatus();
        if(!mTablet) {
            mTvDelAll.setVisibility(View.VISIBLE);
            mTvCheckAll.setVisibility(View.VISIBLE);
        }

        if (mDownloadInfoAdapter != null) {
            mDownloadInfoAdapter.closeAll();
            mDownloadInfoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Leaving delete mode drops every selection so the next entry starts empty.
     */
    public void delEnd() {

        mTvDelAll.setVisibility(View.GONE);
        mTvCheckAll.setVisibility(View.GONE);
        mDownloadInfoSelectedMap.clear();
        if (mDownloadInfoAdapter != null) {
            mDownloadInfoAdapter.notifyDataSetChanged();
        }
    }

    public void delCheckAll() {

        // Fills the selection with every row currently in mLstData, then redraws so the checkboxes
        // update.
        for (DownloadTask info : mLstData) {
            mDownloadInfoSelectedMap.put(info.getId(), info);
        }

        if (mDownloadInfoAdapter != null) {
            mDownloadInfoAdapter.notifyDataSetChanged();
        }
    }

    public void delCancelAll() {
        mDownloadInfoSelectedMap.clear();
        if (mDownloadInfoAdapter != null) {
            mDownloadInfoAdapter.notifyDataSetChanged();
        }
    }
}
