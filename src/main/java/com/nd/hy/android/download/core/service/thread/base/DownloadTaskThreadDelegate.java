/*
 * Narrow handle on a task thread that is given to its resource threads. Each method forwards to
 * the wrapped thread, so a resource download can read its task, report progress and speed, and
 * stop when the task is cancelled.
 */
package com.nd.hy.android.download.core.service.thread.base;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.exception.InterruptTaskException;

public class DownloadTaskThreadDelegate {
    AbsDownloadTaskThread mDownloadTaskThread;

    public DownloadTaskThreadDelegate(AbsDownloadTaskThread downloadTaskThread) {
        mDownloadTaskThread = downloadTaskThread;
    }

    public long getTaskId() {
        return mDownloadTaskThread.getTaskId();
    }

    public DownloadTask getDownloadTask() {
        return mDownloadTaskThread.getDownloadTask();
    }

    public void onProgress(int progress) {
        mDownloadTaskThread.onProgress(progress);
    }

    public void onSpeed(long speed) {
        mDownloadTaskThread.onSpeed(speed);
    }

    public void checkInterrupt() throws InterruptTaskException {
        mDownloadTaskThread.checkInterrupt();
    }
}
