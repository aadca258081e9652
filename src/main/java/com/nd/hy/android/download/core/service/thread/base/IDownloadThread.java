/*
 * Hooks and callbacks a download thread provides, plus cancel to stop it.
 */
package com.nd.hy.android.download.core.service.thread.base;

/**
 * <p/>
 * thread interface
 */
interface IDownloadThread {
    void onPrepare();

    void onDownload() throws Exception;

    void onProgress(int progress);

    void onSpeed(long speed);

    void onComplete();

    void onError(Throwable error);


    void cancel();
}
