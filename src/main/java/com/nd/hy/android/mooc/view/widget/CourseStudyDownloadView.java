/*
 * A small indicator for one catalog resource's download state: an icon whose drawable level
 * encodes the state, a round progress ring, or the downloaded file size as text. setValue stores
 * the course and catalog, registers the view with the ResourceDownloadManager singleton, and draws
 * the current state. After that, download callbacks either redraw from the task through
 * setDownloadStatus or show the waiting icon through setWaitStatus. Both methods use the injected
 * views, which each constructor sets up through initView.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nd.hy.android.download.core.DownloadListener;
import com.nd.hy.android.download.core.ErrorType;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.download.ResourceDownloadManager;
import com.nd.hy.android.mooc.view.resource.update.ResourceUpdateHelper;
import com.nd.hy.android.mooc.view.wrapper.CatalogWrapper;
import com.nd.hy.android.mooc.view.wrapper.DownloadGroupItem;

public class CourseStudyDownloadView extends LinearLayout implements DownloadListener {
    private View                mRootView;

    @InjectView(R.id.rpb_catalog_resource_progress)
    RoundProgressBar            mRpbDownloadProgress;

    @InjectView(R.id.iv_catalog_download_status)
    ImageView                   mIvCatalogDownloadStatus;

    @InjectView(R.id.tv_catalog_resource_download)
    TextView                    mTvResourceDownload;

    /**
     * Wall-clock time of the last redraw in the downloading state, used to limit progress redraws
     * to about one per second.
     */
    private long                mLastProgressTime;

    String mCourseId;
    CatalogWrapper mCatalogWrapper;

    public CourseStudyDownloadView(Context context) {
        super(context);
        initView(context, null);
    }

    public CourseStudyDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Styleable attribute 0 picks the layout. A value of 0, which is also the result when attrs is
     * null or the attribute is unset, gives the compact layout; any other value gives the full
     * one. The root is inflated without a parent, added as this view's only child, and then used
     * as the injection source, so both layouts need all three ids.
     */
    private void initView(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CourseStudyDownloadView);
        int ScrollType = a.getInt(0, 0);
        a.recycle();

        switch (ScrollType) {
            case 0:
                mRootView = LayoutInflater.from(context).inflate(R.layout.include_course_study_download, null);
                break;
            default:
                mRootView = LayoutInflater.from(context).inflate(R.layout.include_course_study_download_full, null);
                break;
        }
        this.addView(mRootView);
        ButterKnife.inject(this, mRootView);
    }

    /**
     * Shows only the status icon at drawable level 2, the same level that the default branch of
     * setDownloadStatus uses for statuses it does not list.
     */
    public void setWaitStatus() {
        mTvResourceDownload.setVisibility(View.GONE);
        mRpbDownloadProgress.setVisibility(View.GONE);
        mIvCatalogDownloadStatus.getDrawable().setLevel(2);
        mIvCatalogDownloadStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Position 0 registers with type 2 and any other position with type 3. It has to run before
     * setDownloadStatus, which reads mCatalogWrapper and would look up a null catalog otherwise.
     */
    public void setValue(String courseId, CatalogWrapper catalogWrapper, int pos) {
        this.mCatalogWrapper = catalogWrapper;
        this.mCourseId = courseId;
        DownloadGroupItem downloadGroupItem = DownloadGroupItem.convert(catalogWrapper);
        if (pos == 0) {
            ResourceDownloadManager.getInstance().addDownloadListener(downloadGroupItem, 2, this);
        } else {
            ResourceDownloadManager.getInstance().addDownloadListener(downloadGroupItem, 3, this);
        }
        setDownloadStatus();
    }

    /**
     * Reads the task for the current catalog on each call. A task that checkResUpdate flags is
     * treated as missing, so the view shows the level-0 icon as if nothing had been downloaded.
     */
    public void setDownloadStatus() {
        DownloadTask task = ResourceDownloadManager.getInstance().getDownloadTask(mCatalogWrapper);
        // 检查下载任务是否需要更新
        if (ResourceUpdateHelper.checkResUpdate(task, mCatalogWrapper)) {
            task = null;
        }

        if (task == null) {
            mIvCatalogDownloadStatus.getDrawable().setLevel(0);
            mTvResourceDownload.setVisibility(View.GONE);
            mIvCatalogDownloadStatus.setVisibility(View.VISIBLE);
            mRpbDownloadProgress.setVisibility(View.GONE);
            return;
        }
        // The text and icon are hidden first, and each case below shows only the widget it needs.
        mTvResourceDownload.setVisibility(View.GONE);
        mIvCatalogDownloadStatus.setVisibility(View.GONE);
        switch (task.getStatus()) {
            case STATUS_DOWNLOADING:
                // For example, a progress callback 400 ms after the last redraw returns here. The
                // ring keeps its earlier value while the text and icon stay hidden from the lines
                // above.
                long nowTime = System.currentTimeMillis();
                if (nowTime - mLastProgressTime < 1000) {
                    return;
                }
                mLastProgressTime = nowTime;
                // A downloading task at 100 shows the file size, as a completed task does, instead
                // of a full ring.
                if (task.getProgress() != 100) {
                    mRpbDownloadProgress.setProgress(task.getProgress());
                    mRpbDownloadProgress.setVisibility(View.VISIBLE);
                } else {
                    mTvResourceDownload.setText(Formatter.formatFileSize(getContext(), task.getFileSize()));
                    mTvResourceDownload.setVisibility(View.VISIBLE);
                    mRpbDownloadProgress.setVisibility(View.GONE);
                }
                break;
            case STATUS_COMPLETED:
                mTvResourceDownload.setText(Formatter.formatFileSize(getContext(), task.getFileSize()));
                mTvResourceDownload.setVisibility(View.VISIBLE);
                mRpbDownloadProgress.setVisibility(View.GONE);
                break;
            // All three pause statuses share icon level 1 and differ only in their cause.
            case STATUS_PAUSE:
            case STATUS_PAUSE_FOR_NETWORK:
            case STATUS_PAUSE_FOR_NETWORK_CHANGE:
                mIvCatalogDownloadStatus.getDrawable().setLevel(1);
                mIvCatalogDownloadStatus.setVisibility(View.VISIBLE);
                mRpbDownloadProgress.setVisibility(View.GONE);
                break;
            case STATUS_ERROR:
                mIvCatalogDownloadStatus.getDrawable().setLevel(3);
                mIvCatalogDownloadStatus.setVisibility(View.VISIBLE);
                mRpbDownloadProgress.setVisibility(View.GONE);
                break;
            default:
                mIvCatalogDownloadStatus.getDrawable().setLevel(2);
                mIvCatalogDownloadStatus.setVisibility(View.VISIBLE);
                mRpbDownloadProgress.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * onAdd, onSpeed and onDeleted leave the display as it is.
     */
    @Override
    public void onAdd(long id) {

    }

    /**
     * Start, prepare and wait callbacks show the waiting icon without reading the task. Pause,
     * progress, completion and error callbacks re-read the task through setDownloadStatus.
     */
    @Override
    public void onStart(long id, int itemType) {
        setWaitStatus();
    }

    @Override
    public void onPrepared(long id) {
        setWaitStatus();
    }

    @Override
    public void onPause(long id, DownloadStatus downloadStatus) {
        setDownloadStatus();
    }

    @Override
    public void onProgress(long id, int progress) {
        setDownloadStatus();
    }

    @Override
    public void onComplete(long id) {
        setDownloadStatus();
    }

    @Override
    public void onError(long id, ErrorType errorType) {
        setDownloadStatus();
    }

    @Override
    public void onWait(long id) {
        setWaitStatus();
    }

    @Override
    public void onSpeed(long id, long speed) {

    }

    @Override
    public void onDeleted(long id) {

    }
}
