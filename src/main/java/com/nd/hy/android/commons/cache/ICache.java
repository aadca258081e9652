package com.nd.hy.android.commons.cache;

/**
 * Generic Cache
 */
public interface ICache<K, V> {

    V get(K key);

    /**
     * Overload that takes a value to fall back on; each implementation decides when it applies.
     */
    V get(K key, V defaultValue);

    V put(K key, V value);

    V remove(K key);

    void clear();

    /**
     * 检测是否过期
     *
     * @return <code>true</code> 过期 <code>false</code> 没过期
     */
    boolean isOutOfDate(K key, long maxAge);

}
