/*
 * Static wrappers that forward page lifecycle calls, events and durations to MobclickAgent. No
 * report flag is checked before sending; only the extra local Log.d lines depend on
 * ReportConfig.LOCAL_DEBUG_REPORT_MODE. The key-value overload collects its pairs into a HashMap
 * and sends it through the map overload.
 */
package com.nd.hy.android.umengtool.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用统计
 * 
 */
public class AnalyticsAgent {

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onEvent(Context context, String event_id) {
        MobclickAgent.onEvent(context, event_id);
    }

    public static void onEvent(Context context, String event_id, String label) {
        MobclickAgent.onEvent(context, event_id, label);

        if (ReportConfig.LOCAL_DEBUG_REPORT_MODE) {
            Log.d("Analytics", "onEvent " + event_id + "," + label);
        }
    }

    public static void onEvent(Context context, String event_id,
            Map<String, String> values) {
        // The map is cast to HashMap for the library call; maps built by the key-value overload
        // below are HashMaps.
        MobclickAgent.onEvent(context, event_id, (HashMap) values);
    }

    public static void onEvent(Context context, String event_id,
            String first_key, String first_value, String... otherKeys) {
        Map<String, String> map = new HashMap<String, String>();

        map.put(first_key, first_value);

        // length >> 1 > 0 holds only when at least two extra strings are given; they are read as
        // alternating key, value, so {"a","1","b","2"} adds a=1 and b=2.
        if (otherKeys != null && otherKeys.length >> 1 > 0) {
            for (int i = 0; i < otherKeys.length; i += 2) {
                map.put(otherKeys[i], otherKeys[i + 1]);
            }
        }

        onEvent(context, event_id, map);

        if (ReportConfig.LOCAL_DEBUG_REPORT_MODE) {
            Log.d("Analytics", "onEventKeyValue " + event_id + "," + first_key
                    + "," + first_value);
        }
    }

    public static void onEventDuration(Context context, String event_id,
            String label, long duration) {
        MobclickAgent.onEventDuration(context, event_id, label, duration);

        if (ReportConfig.LOCAL_DEBUG_REPORT_MODE) {
            Log.d("Analytics", "onEventDuration " + event_id + "," + label + ","
                    + duration);
        }
    }
}
