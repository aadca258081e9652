/*
 * Thread that lowers itself to Android background priority before running its task.
 */
package com.nd.hy.android.hermes.frame.thread;

import android.os.Process;

/**
 * 以后台优先级运行的线程
 */
public class BackgroundThread extends Thread {

    public BackgroundThread(Runnable runnable, String threadName) {
        super(runnable, threadName);
    }

    @Override
    public void run() {
        // Set here because setThreadPriority applies to the calling thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        super.run();
    }
}
