/*
 * Stores strings and longs in the private preferences file hy_auth_cache, returning null or 0 for
 * absent keys and committing each write before returning.
 */
package com.nd.hy.android.auth.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @名称 认证信息缓存
 * @描述 以SharedPreferences保存客户端与用户的令牌等认证信息
 */
public class SharedPreferenceCache {

    private static final String PREF_NAME = "hy_auth_cache";

    private SharedPreferences mPreferences;

    public SharedPreferenceCache(Context context) {
        // Using the application context keeps no Activity alive through this field, and every
        // instance opens the same file.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getSharedStringValue(String key) {
        return mPreferences.getString(key, null);
    }

    public void setSharedStringValue(String key, String value) {
        // commit writes to disk synchronously on the calling thread.
        mPreferences.edit().putString(key, value).commit();
    }

    public long getSharedLongValue(String key) {
        return mPreferences.getLong(key, 0L);
    }

    public void setSharedLongValue(String key, long value) {
        mPreferences.edit().putLong(key, value).commit();
    }
}
