/*
 * Writes debug log messages tagged with the simple class name of the passed object.
 */
package com.nd.hy.android.video.tools;

import android.util.Log;

public class LogUtil {
    private static boolean IS_SHOW_LOG = true;

    public static void showDebugLog(Object obj, String message) {
        Log.d(obj.getClass().getSimpleName(), message);
    }
}
