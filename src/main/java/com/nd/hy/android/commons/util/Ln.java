/*
 * Wraps android.util.Log under the fixed tag "Ln". The message overloads build their text through
 * format(), and each method returns Log's result.
 */
package com.nd.hy.android.commons.util;

import android.util.Log;

/**
 * 简单日志工具：消息可带 {@link String#format(String, Object...)} 参数。
 */
public final class Ln {

    private static final String TAG = "Ln";

    private Ln() {
    }

    public static int v(Object msg, Object... args) {
        return Log.v(TAG, format(msg, args));
    }

    public static int d(Object msg, Object... args) {
        return Log.d(TAG, format(msg, args));
    }

    public static int e(Object msg, Object... args) {
        return Log.e(TAG, format(msg, args));
    }

    public static int e(Throwable t) {
        return Log.e(TAG, Log.getStackTraceString(t));
    }

    public static int e(Throwable t, Object msg, Object... args) {
        return Log.e(TAG, format(msg, args), t);
    }

    public static int wtf(Object msg, Object... args) {
        return Log.wtf(TAG, format(msg, args));
    }

    public static int wtf(Throwable t) {
        return Log.wtf(TAG, t);
    }

    private static String format(Object msg, Object... args) {
        String text = String.valueOf(msg);
        // With no arguments the text is logged as it is, so a message such as "50%" never reaches
        // String.format and cannot throw. With arguments, the message must be a valid format
        // string.
        return args.length > 0 ? String.format(text, args) : text;
    }
}
