/*
 * A small working replacement of ActiveAndroid (com.activeandroid), which is not served:
 * only the members this app calls, on android.database.sqlite.
 */
package com.activeandroid;

import android.content.Context;

import com.activeandroid.util.Log;

/**
 * ActiveAndroid 入口：初始化（数据库名与版本取自 manifest 的 meta-data AA_DB_NAME / AA_DB_VERSION）、
 * 释放、事务。以同一应用 Context 重复初始化时不做任何事。
 */
public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        Cache.initialize(context);
    }

    public static void initialize(Context context, boolean loggingEnabled) {
        Log.setEnabled(loggingEnabled);
        initialize(context);
    }

    public static void dispose() {
        Cache.dispose();
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }
}
