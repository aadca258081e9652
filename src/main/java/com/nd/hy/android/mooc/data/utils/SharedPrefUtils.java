/*
 * Implements ICache on top of a private SharedPreferences file named by identifier. Each value is
 * stored as a JSON string under key.toString(). Writes serialize with the shared Jackson mapper
 * and reads deserialize with Gson into clazz, so the stored JSON must suit both libraries. Every
 * operation holds the same lock, and every change is committed synchronously.
 */
package com.nd.hy.android.mooc.data.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.nd.hy.android.commons.cache.ICache;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

/**
 * SharedPreference 自定义封装
 * @param <K>
 * @param <V>
 */
public class SharedPrefUtils<K,V> implements ICache<K,V> {

    private SharedPreferences mSharedPref;
    /**
     * The target type Gson builds on reads, since the generic V is erased at runtime.
     */
    private Class<? extends V> clazz;
    private Gson gson = new Gson();

    /**
     * 自行封装对象
     * @param context
     * @param identifier 唯一标识
     * @param clazz 类型
     */
    public SharedPrefUtils(Context context,String identifier,Class<? extends V> clazz) {
        this.mSharedPref = context.getSharedPreferences(identifier, Context.MODE_PRIVATE);
        this.clazz = clazz;
    }

    @Override
    public V put(K key, V value) {
        synchronized (sync) {
            SharedPreferences.Editor editor = getEditor();
            try {
                // If serialization fails, the error is printed and commit still runs without
                // touching this key, yet value is returned as if stored.
                String info = ObjectMapperUtils.getMapperInstance().writeValueAsString(value);
                editor.putString(key.toString(), info);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            editor.commit();
        }
        return value;
    }

    @Override
    public V get(K key, V defaultValue) {
        return null;
    }

    @Override
    public V get(K key) {
        synchronized (sync){
            String value = mSharedPref.getString(key.toString(), null);
            // A missing key yields a null string, and Gson returns null for it.
            return gson.fromJson(value,this.clazz);
        }
    }

    @Override
    public V remove(K key) {
        synchronized (sync){
            // Calling get re-takes the same lock, which Java allows because monitors are
            // reentrant. The old value is read before the key is removed.
            V value = get(key);
            SharedPreferences.Editor editor = getEditor();
            editor.remove(key.toString());
            editor.commit();
            return value;
        }
    }

    @Override
    public void clear() {
        synchronized (sync) {
            SharedPreferences.Editor editor = getEditor();
            editor.clear();
            editor.commit();
        }
    }

    @Override
    public boolean isOutOfDate(K key, long expiringPeriod) {
        // Entries carry no timestamp, so this reports false for every key.
        return false;
    }

    private SharedPreferences.Editor getEditor() {
        return mSharedPref.edit();
    }

    /**
     * Field initializers run before the constructor body, so the lock exists before any method can
     * use it, even though it is declared last.
     */
    private final Object sync = new Object();
}
