/*
 * Implements every DownloadListener callback as an empty method, so a subclass overrides only the
 * events it cares about. Because listeners are held weakly, the subclass instance must be
 * referenced elsewhere to keep receiving calls.
 */
package com.nd.hy.android.download.core;

import com.nd.hy.android.download.core.data.model.DownloadStatus;

public class SimpleDownloadListener implements DownloadListener {


    @Override
    public void onError(long taskId, ErrorType errorType) {

    }

    @Override
    public void onAdd(long taskId) {

    }

    @Override
    public void onStart(long taskId, int progress) {

    }

    @Override
    public void onPrepared(long taskId) {

    }

    @Override
    public void onPause(long taskId, DownloadStatus downloadStatus) {

    }


    @Override
    public void onProgress(long taskId, int progress) {

    }

    @Override
    public void onComplete(long taskId) {

    }

    @Override
    public void onWait(long taskId) {

    }

    @Override
    public void onSpeed(long taskId, long speed) {

    }

    @Override
    public void onDeleted(long taskId) {

    }
}
