/*
 * Process-wide holder for the application Context, plus a readiness flag that other code sets once
 * asynchronous startup finishes. init must run before getContext or the getString and getColor
 * helpers, which dereference the stored context.
 */
package com.nd.hy.android.hermes.frame.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 持有应用的 Context，以及应用是否初始化完成的标志
 */
public final class AppContextUtil {

    private static Context sContext;

    private static volatile boolean sIsReady = false;

    private AppContextUtil() {
    }

    public static void init(Context context) {
        // Prefers the application context so no Activity is retained, and calling init again
        // resets readiness to false.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sIsReady = false;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 应用的异步初始化是否已完成
     */
    public static boolean isReady() {
        return sIsReady;
    }

    public static void setIsReady(boolean isReady) {
        sIsReady = isReady;
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return sContext.getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(sContext, resId);
    }
}
