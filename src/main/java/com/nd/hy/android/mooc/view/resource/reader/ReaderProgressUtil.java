/*
 * Stores and reads a last-read page per resource id in the app's default shared preferences, using
 * the resource id itself as the key.
 */
package com.nd.hy.android.mooc.view.resource.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 阅读器进度缓存工具类
 */
public class ReaderProgressUtil {

    public static boolean savePagePosition(String resId, int page, Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(resId, page);
        return editor.commit();
    }

    public static int retrievePagePosition(String resId, Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A resource that was never saved reads as page 0.
        return sp.getInt(resId, 0);
    }
}
