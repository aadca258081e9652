/*
 * A RelativeLayout used as a download list row that passes listener registration for a task on to
 * the ResourceDownloadManager singleton; it adds no layout or drawing behaviour.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nd.hy.android.download.core.DownloadListener;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.mooc.view.download.ResourceDownloadManager;

/**
 * 下载列表项的容器：绑定下载任务，把该任务的下载进度/状态回调给列表项
 */
public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 监听下载任务的状态变化
     *
     * @param task     下载任务
     * @param type     监听者类型（{@link ResourceDownloadManager#TYPE_DOWNLOAD_INFO} 等，同类型只保留一个）
     * @param listener 回调
     */
    public void setDownloadListener(DownloadTask task, int type, DownloadListener listener) {
        // The registration lives in the shared manager; this view keeps no reference to the task
        // or the listener.
        ResourceDownloadManager.getInstance().addDownloadListener(task, type, listener);
    }
}
