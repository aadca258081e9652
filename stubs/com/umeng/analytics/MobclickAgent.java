// Plain stand-in for the Umeng SDK (com.umeng.analytics.MobclickAgent): only the members the app calls.
// Analytics records nothing; online parameters are never fetched, so every parameter reads as "".
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.util.HashMap;

public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void setAutoLocation(boolean auto) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> values) {
    }

    public static void onEventDuration(Context context, String eventId, long duration) {
    }

    public static void onEventDuration(Context context, String eventId, String label, long duration) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
    }

    /**
     * 在线参数：没有从服务器取到时返回空串（与 SDK 一致）
     */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
