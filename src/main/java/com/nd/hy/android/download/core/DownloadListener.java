package com.nd.hy.android.download.core;

import com.nd.hy.android.download.core.data.model.DownloadStatus;

/**
 * Callbacks for task events. DownloadManager calls them on the main thread and holds each listener
 * only by weak reference, so the registering code must keep its own strong reference or callbacks
 * stop arriving.
 */
@SuppressWarnings("UnusedDeclaration")
public interface DownloadListener {

    /**
     * 任务出错
     * @param taskId
     */
    void onError(long taskId, ErrorType errorType);

    /**
     * 任务添加
     * @param taskId
     */
    void onAdd(long taskId);

    /**
     * 任务开始
     * @param taskId
     * @param progress
     */
    void onStart(long taskId, int progress);

    /**
     * 准备就绪，具体下载资源还未开始，在调用onStart()方法之前会先调用这个方法
     * @param taskId
     */
    void onPrepared(long taskId);

    /**
     * 任务中止
     * @param taskId
     */
    void onPause(long taskId, DownloadStatus downloadStatus);


    /**
     * 任务进度
     * @param taskId
     */
    void onProgress(long taskId, int progress);

    /**
     * 任务完成
     * @param taskId
     */
    void onComplete(long taskId);

    /**
     * 等待
     * @param taskId
     */
    void onWait(long taskId);

    /**
     * 速度
     * @param taskId
     * @param speed
     */
    void onSpeed(long taskId, long speed);

    /**
     * 删除
     * @param taskId
     */
    void onDeleted(long taskId);
}
