/*
 * A small working replacement of ActiveAndroid (com.activeandroid), which is not served:
 * only the members this app calls, on android.database.sqlite.
 */
package com.activeandroid.util;

/**
 * ActiveAndroid 的日志，ActiveAndroid.initialize(context, true) 时才输出。
 */
public final class Log {

    private static final String TAG = "ActiveAndroid";

    private static boolean sEnabled = false;

    private Log() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static int d(String tag, String msg) {
        return sEnabled ? android.util.Log.d(tag, msg) : 0;
    }

    public static int e(String msg) {
        return sEnabled ? android.util.Log.e(TAG, msg) : 0;
    }

    public static int e(String msg, Throwable tr) {
        return sEnabled ? android.util.Log.e(TAG, msg, tr) : 0;
    }
}
