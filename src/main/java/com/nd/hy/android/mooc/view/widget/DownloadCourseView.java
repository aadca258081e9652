/*
 * Shows one course in the download list: name, cover, downloaded size, a completed-count line and
 * a single combined status for all of the course's download tasks. setDownlaoGroupValue registers
 * this view as a listener for every task and seeds mStatusMap with a status code per task id. The
 * download callbacks then update that map. After each change, resetStatus folds the map into one
 * course status and redraws the icon, progress bar, error text, count and size. Pause, complete,
 * error and wait callbacks also post a sticky "downloadManagerRefresh" event; progress callbacks
 * do not.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.download.core.DownloadListener;
import com.nd.hy.android.download.core.ErrorType;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.DownloadGroupValue;
import com.nd.hy.android.mooc.util.ImageLoaderOptions;
import com.nd.hy.android.mooc.view.download.ResourceDownloadManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the DownloadListener for each task in its group, so callbacks for several task ids
 * arrive at the same instance.
 */
public class DownloadCourseView extends LinearLayout implements DownloadListener {
    @InjectView(R.id.iv_course_pic)
    ImageView     mIvCoursePic;
    @InjectView(R.id.iv_operation)
    ImageView     mIvOperation;
    @InjectView(R.id.tv_error)
    TextView      mTvError;
    @InjectView(R.id.pb_downlaod_status)
    ProgressBar   mPbDownlaodStatus;
    @InjectView(R.id.rl_download_status)
    RelativeLayout mRlDownloadStatus;
    @InjectView(R.id.tv_course_name)
    TextView      mTvCourseName;
    @InjectView(R.id.tv_course_count)
    TextView      mTvCourseCount;
    @InjectView(R.id.tv_course_size)
    TextView      mTvCourseSize;
    @InjectView(R.id.rl_item)
    RelativeLayout mRlItem;
    @InjectView(R.id.v_item_pressed)
    View           mVItemPressed;
    /**
     * Holds the group last passed to setDownlaoGroupValue; resetStatus reads it to total the
     * downloaded bytes.
     */
    private DownloadGroupValue mGroupValue;

    private View                      mRootView;

    /**
     * Time of the last size-text update; it starts at 0, so the first resetStatus always updates
     * the size.
     */
    private long                     mLastProgressTime;
    /**
     * Maps task id to status code (0 downloading, 1 waiting or error, 3 paused, 4 complete); only
     * ids present here are reacted to by the callbacks.
     */
    private Map<Long, Integer>       mStatusMap = new HashMap<Long, Integer>();

    public DownloadCourseView(Context context) {
        super(context);
        initView(context, null);
    }

    public DownloadCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The layout is inflated without a parent and then added as this LinearLayout's only
        // child; the view injection below searches that child for the ids.
        mRootView = LayoutInflater.from(context).inflate(R.layout.list_item_download_course, null);
        addView(mRootView);
        ButterKnife.inject(this, mRootView);
    }

    public void setDownlaoGroupValue(DownloadGroupValue data) {
        this.mGroupValue = data;
        // Registers for every task in the group, which is how task callbacks reach this view.
        for (DownloadTask task : data.downloadTasks) {
            ResourceDownloadManager.getInstance().addDownloadListener(task.getTaskId(), 0, this);
        }
        mTvCourseName.setText(data.courseName);
        // Shows the group's total size first; resetStatus below replaces it with the downloaded
        // size when its one-second throttle allows.
        mTvCourseSize.setText(String.format(getContext().getString(R.string.download_course_item_size), Formatter.formatFileSize(getContext(), data.downloadTotalBytes)));
        ImageLoader.getInstance().displayImage(data.coursePic, mIvCoursePic, ImageLoaderOptions.PROFESSIONAL_COURSE_PIC.getOptions());
        // Clearing before putAll drops task ids from a previously shown group, so the counts cover
        // only the new group.
        mStatusMap.clear();
        mStatusMap.putAll(ResourceDownloadManager.getInstance().getDownloadStatus(data));
        resetStatus();
    }

    /**
     * 资源添加回调
     *
     * @param taskId 任务id
     */

    @Override
    public void onAdd(long taskId) {

    }

    /**
     * 资源准备开始下载
     *
     * @param taskId 任务id
     * @param totalBytes 本次下载资源总大小
     */
    @Override
    public void onStart(long taskId, int totalBytes) {

    }

    /**
     * 准备就绪
     *
     * @param taskId 任务id
     */
    @Override
    public void onPrepared(long taskId) {

    }

    /**
     * 下载暂停回调
     *
     * @param taskId 任务id
     * @param downloadStatus 任务下载状态信息
     */
    @Override
    public void onPause(long taskId, DownloadStatus downloadStatus) {
        // Checking the key first ignores tasks outside this group and keeps the map's size equal
        // to the group's task count.
        if (mStatusMap.containsKey(taskId)) {
            mStatusMap.put(taskId, 3);
            resetStatus();
            EventBus.postEventSticky("downloadManagerRefresh", new Object());
        }

    }

    /**
     * 下载进行中
     *
     * @param taskId 任务id
     * @param downloadProgerss 进度
     */
    @Override
    public void onProgress(long taskId, int downloadProgerss) {
        // Runs on every progress tick, so resetStatus is called often; its size throttle is what
        // limits text updates during a download.
        if (mStatusMap.containsKey(taskId)) {
            mStatusMap.put(taskId, 0);
            resetStatus();
        }

    }

    /**
     * 资源下载完成
     *
     * @param taskId 任务id
     */
    @Override
    public void onComplete(long taskId) {
        // Marks the task complete (4); resetStatus counts tasks at 4 for the "done/total" text.
        if (mStatusMap.containsKey(taskId)) {
            mStatusMap.put(taskId, 4);
            resetStatus();
            EventBus.postEventSticky("downloadManagerRefresh", new Object());
        }

    }

    /**
     * 下载异常回调
     *
     * @param taskId 任务id
     * @param errorType @see {@link ErrorType}
     */
    @Override
    public void onError(long taskId, ErrorType errorType) {
        // Errors and waiting share code 1, so both show the error text in resetStatus.
        if (mStatusMap.containsKey(taskId)) {
            mStatusMap.put(taskId, 1);
            resetStatus();
            EventBus.postEventSticky("downloadManagerRefresh", new Object());
        }
    }

    /**
     * 下载开始等待回调
     *
     * @param taskId 任务id
     */
    @Override
    public void onWait(long taskId) {
        if (mStatusMap.containsKey(taskId)) {
            mStatusMap.put(taskId, 1);
            resetStatus();
            EventBus.postEventSticky("downloadManagerRefresh", new Object());
        }
    }

    @Override
    public void onSpeed(long taskId, long speed) {

    }

    /**
     * 下载已被用户删除
     *
     * @param taskId 任务id
     */
    @Override
    public void onDeleted(long taskId) {

    }

    //获取已下载大小
    public long getDownloadWapper(DownloadGroupValue value) {
        // Sums the bytes per task: complete tasks count their full file size, the others count
        // file size times percent progress over 100. For example, a 1000-byte task at 40 percent
        // adds 1000 * 40 / 100 = 400. The multiply comes before the divide, so only the final
        // integer division truncates.
        long downloadBytes = 0l;
        for (DownloadTask task : value.downloadTasks) {
            if (task.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                downloadBytes = downloadBytes + task.getFileSize();
            } else {
                downloadBytes = downloadBytes + task.getFileSize() * task.getProgress() / 100;
            }
        }
        return downloadBytes;
    }

    //获取课程下载状态
    public void resetStatus() {
        int downledCount = 0;
        // Starting at 4 (complete) and taking the minimum makes the lowest code in the map win, so
        // any downloading task (0) puts the whole course in the downloading state. For example,
        // statuses {4, 3, 0} give course status 0 and a count of 1. An empty map leaves the status
        // at 4 and the count at 0.
        int courseStatus = 4;
        //courseStatus 0 正常下载中 1 等待/下载出错 2 预留 3 暂停 4完成
        for (Integer status : mStatusMap.values()) {
            if (status == 4) {
                downledCount++;
            }
            courseStatus = Math.min(courseStatus, status);
        }
        // These visibilities are reset on every call, so each case below only has to change what
        // differs from this base state.
        mRlDownloadStatus.setVisibility(View.VISIBLE);
        mIvOperation.setVisibility(View.VISIBLE);
        mTvError.setVisibility(View.GONE);
        // For codes other than 4, the operation icon's drawable level is set to the course status;
        // when complete, the whole status area is hidden instead.
        if (courseStatus != 4) {
            mIvOperation.getDrawable().setLevel(courseStatus);
        }
        switch (courseStatus) {
            case 0:
                mPbDownlaodStatus.setVisibility(VISIBLE);
                break;
            case 1:
                mPbDownlaodStatus.setVisibility(GONE);
                mTvError.setVisibility(VISIBLE);
                break;
            case 2:
                mPbDownlaodStatus.setVisibility(GONE);
                break;
            case 3:
                mPbDownlaodStatus.setVisibility(GONE);
                break;
            case 4:
                mRlDownloadStatus.setVisibility(GONE);
                break;
        }
        // When every task is complete, only the total is shown (for example "3"); otherwise it
        // reads done/total, such as "1/3". An empty map takes the first branch.
        if (downledCount == mStatusMap.size()) {
            mTvCourseCount.setText(String.format(getContext().getString(R.string.download_course_item_count), String.valueOf(mStatusMap.size())));
        } else {
            mTvCourseCount.setText(String.format(getContext().getString(R.string.download_course_item_count), downledCount + "/" + mStatusMap.size()));
        }
        long nowTime = System.currentTimeMillis();
        // Recomputes the downloaded size at most once per second, since this method runs on every
        // progress callback.
        if (nowTime - mLastProgressTime >= 1000) {
            mLastProgressTime = nowTime;
            mTvCourseSize.setText(String.format(getContext().getString(R.string.download_course_item_size), Formatter.formatFileSize(getContext(), getDownloadWapper(mGroupValue))));
        }
    }
}
