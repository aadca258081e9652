/*
 * Throttles taps by keeping one static timestamp, shared by all callers, of the last click that
 * was let through.
 */
package com.nd.hy.android.mooc.data.utils;

/**
 * Description : 防止快速重复点击
 */
public class FastClickUtils {

    /** 两次点击的最短间隔(毫秒) */
    private static final long MIN_CLICK_INTERVAL = 500;

    private static long sLastClickTime;

    /**
     * @return 距上次点击不到 {@link #MIN_CLICK_INTERVAL} 毫秒时为true(本次点击应忽略)
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long interval = now - sLastClickTime;
        // A negative interval, from the clock moving back, counts as a normal click and resets the
        // timestamp.
        if (interval >= 0 && interval < MIN_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
