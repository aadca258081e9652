/*
 * Task-level layer over AbsDownloadThread that turns its lifecycle hooks into
 * DownloadThreadListener calls carrying the task. Each callback is skipped when the listener is
 * null.
 */
package com.nd.hy.android.download.core.service.thread.base;

import android.content.Context;
import android.util.Log;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.exception.NetworkStateException;

/**
 * <p/>
 * download thread
 */
public abstract class AbsDownloadTaskThread extends AbsDownloadThread {
    protected static final String TAG = AbsDownloadTaskThread.class.getSimpleName();

    protected DownloadThreadListener mListener;
    protected DownloadTask mDownloadTask;

    public AbsDownloadTaskThread(Context context, DownloadTask downloadTask, DownloadThreadListener listener) {
        super(context);
        mDownloadTask = downloadTask;
        this.mListener = listener;
    }

    public long getTaskId() {
        return mDownloadTask.getTaskId();
    }

    public DownloadTask getDownloadTask() {
        return mDownloadTask;
    }

    @Override
    public void onPrepare() {
        Log.d(TAG, mDownloadTask.getTaskId() + " onStart");
        if (mListener != null) {
            mListener.onStart(mDownloadTask);
        }
    }

    /**
     * Progress is dropped once the thread is cancelled, so no update follows a cancel.
     */
    @Override
    public void onProgress(int progress) {
        if (!mInterrupt && mListener != null) {
            Log.d(TAG, "onProgress :" + mDownloadTask.getTaskId() + "=" + progress);
            mListener.onProgress(mDownloadTask, progress);
        }
    }

    @Override
    public void onSpeed(long speed) {
        if (mListener != null) {
            mListener.onSpeed(mDownloadTask, speed);
        }
    }

    @Override
    public void onComplete() {
        if (mListener != null) {
            mListener.onCompleted(mDownloadTask);
        }
    }

    /**
     * Checks the stored mError, which onPostExecute passes in anyway. A NetworkStateException,
     * such as one from the Wi-Fi-only check, is reported as a pause for network rather than an
     * error.
     */
    @Override
    public void onError(Throwable error) {
        if (mListener != null) {
            if (mError instanceof NetworkStateException) {
                mListener.onPauseForNetwork(mDownloadTask);
            } else {
                mListener.onError(mDownloadTask, mError);
            }

        }
    }

}
