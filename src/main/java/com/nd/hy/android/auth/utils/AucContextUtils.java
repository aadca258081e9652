/*
 * Holds one process-wide application Context that callers must set before they read it.
 */
package com.nd.hy.android.auth.utils;

import android.content.Context;

public class AucContextUtils {

    private static Context appContext;

    public static Context getAppContext() {
        // Reading before setAppContext fails at once rather than handing back null.
        if (appContext == null) {
            throw new RuntimeException("AucContextUtils has no init");
        }
        return appContext;
    }

    public static void setAppContext(Context ctx) {
        // Keeps the application context instead of the given one, so an Activity is not held in a
        // static field.
        appContext = ctx.getApplicationContext();
    }
}
