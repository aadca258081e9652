/*
 * Caches values as JSON strings in one SharedPreferences file named by the identifier, and keeps
 * each key's write time in a second file with the "_put_time" suffix. Both files use
 * key.toString() as the entry name, so two keys with equal strings share one entry. put, remove
 * and clear edit both files together, and isOutOfDate reads only the time file. get(key) delegates
 * to the synchronized overload, so every read and write holds the instance lock.
 */
package com.nd.hy.android.commons.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;

import java.io.IOException;

/**
 * 基于 SharedPreferences 的缓存：值以 JSON 保存，键取 {@link Object#toString()}。
 * 每个值写入的时间另存一份，用于 {@link #isOutOfDate(Object, long)}。
 *
 * @param <K> 键类型
 * @param <V> 值类型
 */
public class SharedPrefCache<K, V> implements ICache<K, V> {

    private static final String SUFFIX_TIME = "_put_time";

    private final SharedPreferences mPrefs;
    private final SharedPreferences mTimePrefs;
    private final Class<V>          mValueClass;
    private final ObjectMapper      mMapper = ObjectMapperUtils.getMapperInstance();

    /**
     * @param context    上下文
     * @param identifier 缓存名（SharedPreferences 文件名）
     * @param valueClass 值类型
     */
    public SharedPrefCache(Context context, String identifier, Class<V> valueClass) {
        mPrefs = context.getSharedPreferences(identifier, Context.MODE_PRIVATE);
        mTimePrefs = context.getSharedPreferences(identifier + SUFFIX_TIME, Context.MODE_PRIVATE);
        mValueClass = valueClass;
    }

    @Override
    public V get(K key) {
        return get(key, null);
    }

    @Override
    public synchronized V get(K key, V defaultValue) {
        // A missing entry returns defaultValue without touching the mapper.
        String json = mPrefs.getString(key.toString(), null);
        if (json == null) {
            return defaultValue;
        }
        try {
            return mMapper.readValue(json, mValueClass);
        } catch (IOException e) {
            Ln.e(e, "read cache %s failed", key);
            return defaultValue;
        }
    }

    /**
     * @return 原来的值
     */
    @Override
    public synchronized V put(K key, V value) {
        // The old value is read before writing, so put returns null for a new key or an unreadable
        // entry.
        V old = get(key);
        try {
            mPrefs.edit().putString(key.toString(), mMapper.writeValueAsString(value)).apply();
            mTimePrefs.edit().putLong(key.toString(), System.currentTimeMillis()).apply();
        } catch (IOException e) {
            Ln.e(e, "write cache %s failed", key);
        }
        return old;
    }

    @Override
    public synchronized V remove(K key) {
        V old = get(key);
        mPrefs.edit().remove(key.toString()).apply();
        mTimePrefs.edit().remove(key.toString()).apply();
        return old;
    }

    @Override
    public synchronized void clear() {
        mPrefs.edit().clear().apply();
        mTimePrefs.edit().clear().apply();
    }

    /**
     * @param maxAge 最长有效时间（毫秒）
     * @return 没有缓存或缓存写入已超过 maxAge 时为 true
     */
    @Override
    public synchronized boolean isOutOfDate(K key, long maxAge) {
        long putTime = mTimePrefs.getLong(key.toString(), -1);
        // -1 is the default for a key with no recorded time. Example: written at 1000 ms with
        // maxAge 500, a check at 1600 gives 600 > 500, so the entry is out of date; at exactly
        // 1500 the difference equals maxAge and the entry still counts as fresh.
        return putTime < 0 || System.currentTimeMillis() - putTime > maxAge;
    }
}
