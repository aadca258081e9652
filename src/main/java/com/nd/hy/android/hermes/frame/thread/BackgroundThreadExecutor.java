/*
 * Fixed-size pool of background-priority threads named after the given prefix.
 */
package com.nd.hy.android.hermes.frame.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 固定线程数的线程池，线程为 {@link BackgroundThread}，以 "名称-序号" 命名
 */
public class BackgroundThreadExecutor extends ThreadPoolExecutor {

    public BackgroundThreadExecutor(int threadCount, final String threadName) {
        // Core and maximum size are equal and the queue is unbounded, so extra tasks wait rather
        // than being rejected, and the zero keep-alive has no effect.
        super(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private final AtomicInteger mCount = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable runnable) {
                        // Numbering starts at 1, so the first thread of "io" is "io-1".
                        return new BackgroundThread(runnable, threadName + "-" + mCount.incrementAndGet());
                    }
                });
    }
}
