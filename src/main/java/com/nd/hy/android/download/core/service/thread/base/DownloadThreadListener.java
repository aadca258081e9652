/*
 * Callbacks through which a task thread reports its task's lifecycle: start, prepared, progress,
 * speed, pauses, completion and errors.
 */
package com.nd.hy.android.download.core.service.thread.base;

import com.nd.hy.android.download.core.data.model.DownloadTask;

/**
 * <p/>
 * thread listen
 */
public interface DownloadThreadListener {

    void onStart(DownloadTask task);

    void onPrepared(DownloadTask task);

    void onProgress(DownloadTask task, int progress);

    void onSpeed(DownloadTask task, long speed);

    void onPause(DownloadTask task);

    void onPauseForNetwork(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onError(DownloadTask task, Throwable error);

}
