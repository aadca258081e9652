/*
 * Implements IDownloadService with methods that do no work. Each method only logs, at error level
 * under the class's simple name, that the service is not ready. Setters and commands are dropped,
 * and the query methods return fixed answers of false or zero. Callers therefore get a logged
 * no-op instead of any action or exception.
 */
package com.nd.hy.android.download.core.service;

import android.util.Log;

import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;

public class InvalidDownloadService implements IDownloadService {
    private static final String TAG = InvalidDownloadService.class.getSimpleName();

    /**
     * The handler passed in is not kept, so a later hasRepositoryHandler call here still returns
     * false.
     */
    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler defaultHandler) {
        Log.e(TAG, "error call setDefaultRepositoryHandler, service is not ready");
    }

    @Override
    public void setRepositoryHandler(String uri, AbsRepositoryHandler handler) {
        Log.e(TAG, "error call setRepositoryHandler, service is not ready");
    }

    @Override
    public boolean hasRepositoryHandler(String repositoryName) {
        Log.e(TAG, "error call hasRepositoryHandler, service is not ready");
        // Reports no handler for any name, because none is ever stored by this class.
        return false;
    }

    @Override
    public void setDownloadThreadFactory(DownloadThreadFactory factory) {
        Log.e(TAG, "error call setDownloadThreadFactory, service is not ready");
    }

    /**
     * Task ids are ignored, so no task starts, pauses or is deleted, whatever id is given.
     */
    @Override
    public void start(long taskId) {
        Log.e(TAG, "error call start, service is not ready");
    }

    @Override
    public void pause(long taskId) {
        Log.e(TAG, "error call pause, service is not ready");
    }

    @Override
    public void pauseAll() {
        Log.e(TAG, "error call pauseAll, service is not ready");
    }

    @Override
    public void delete(long taskId) {
        Log.e(TAG, "error call delete, service is not ready");
    }

    @Override
    public void setDownloadOnlyWifi(boolean download) {
        Log.e(TAG, "error call setDownloadOnlyWifi, service is not ready");
    }

    @Override
    public void setPauseOnNetworkChange(boolean pause) {
        Log.e(TAG, "error call setPauseOnNetworkChange, service is not ready");
    }

    @Override
    public void setAnalyzeDNS(boolean isAnalyzeDNS) {
        Log.e(TAG, "error call setAnalyzeDNS, service is not ready");
    }

    @Override
    public int getDownloadingCount() {
        Log.e(TAG, "error call getDownloadingCount, service is not ready");
        // Both counts are zero, since this class never queues or runs a task.
        return 0;
    }

    @Override
    public int getWaitingCount() {
        Log.e(TAG, "error call getWaitingCount, service is not ready");
        return 0;
    }

}
