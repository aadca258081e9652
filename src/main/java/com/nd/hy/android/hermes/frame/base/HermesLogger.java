/*
 * Two log levels under the fixed tag "Hermes": E always writes, while D writes only when the
 * application held by AppContextUtil is debuggable.
 */
package com.nd.hy.android.hermes.frame.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 框架日志：D 为调试日志，仅在调试级别（应用可调试）时输出；E 为错误日志，总是输出
 */
public enum HermesLogger {

    D(Log.DEBUG),
    E(Log.ERROR);

    private static final String TAG = "Hermes";

    private final int mPriority;

    HermesLogger(int priority) {
        mPriority = priority;
    }

    public static boolean isDebugLevel() {
        Context context = AppContextUtil.getContext();
        // Returns false before AppContextUtil.init, so D output is dropped until a context exists.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private boolean isLoggable() {
        // Priorities at or above ERROR skip the debuggable check.
        return mPriority >= Log.ERROR || isDebugLevel();
    }

    public void print(String msg) {
        if (isLoggable()) {
            Log.println(mPriority, TAG, msg);
        }
    }

    public void print(Throwable throwable) {
        if (isLoggable()) {
            Log.println(mPriority, TAG, Log.getStackTraceString(throwable));
        }
    }
}
