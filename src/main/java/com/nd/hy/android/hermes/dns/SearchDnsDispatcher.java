/*
 * Background thread that repeatedly takes the newest queued host from the shared deque and
 * resolves it into the cache through DnsFinder, blocking while the deque is empty.
 */
package com.nd.hy.android.hermes.dns;

import android.os.Process;

import java.util.concurrent.BlockingDeque;

/**
 * 解析域名的工作流处理线程
 *
 */
public class SearchDnsDispatcher extends Thread {

    private final BlockingDeque<String> mDeque;
    private final DnsFinder mFinder;
    private volatile boolean mIsQuit = false;


    public SearchDnsDispatcher(BlockingDeque<String> deque, DnsFinder finder) {
        mDeque = deque;
        mFinder = finder;
    }

    public void quit() {
        mIsQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            String domain;
            try {
                domain = mDeque.takeLast();
            } catch (InterruptedException e) {
                // An interrupt is ignored unless quit set the flag first, so only quit ends the
                // loop.
                if (mIsQuit) {
                    return;
                }
                continue;
            }
            mFinder.find(domain);
        }
    }
}
