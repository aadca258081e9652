/*
 * Static helper that writes debug messages to the Android log under one fixed tag.
 */
package com.nd.hy.android.hermes.dns.util;

import android.util.Log;

public class DnsLogger {

    private static String sTag = "DNS Log";
    private static boolean sIsDebug = false;

    public static void setIsDebug(boolean isDebugAble)
    {
        sIsDebug = isDebugAble;
    }

    public static void d(String message)
    {
        Log.d(sTag, message);
    }

    public static void d(String format, Object... args)
    {
        // String.format runs before logging, so a format whose arguments do not match throws here.
        String message = String.format(format, args);
        Log.d(sTag, message);
    }
}
