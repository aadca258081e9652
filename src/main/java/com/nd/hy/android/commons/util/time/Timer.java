package com.nd.hy.android.commons.util.time;

import com.nd.hy.android.commons.util.Ln;

/**
 * 计时器：{@link #d(String)} 打印距上一次打点（或创建）经过的时间。
 */
public class Timer {

    private long mLastTime;

    public Timer() {
        mLastTime = now();
    }

    /** 打印 “msg cost Xms” 并重新打点 */
    public void d(String msg) {
        long now = now();
        Ln.d("%s cost %dms", msg, now - mLastTime);
        mLastTime = now;
    }

    /**
     * 执行 runnable 并返回耗时
     *
     * @return 耗时（毫秒）
     */
    public static long compute(Runnable runnable) {
        long start = now();
        runnable.run();
        return now() - start;
    }

    private static long now() {
        return System.nanoTime() / 1000000L;
    }
}
