/*
 * 小的替代品：Android 旧版本中的内部接口 com.android.internal.util.Predicate。
 * Fresco 0.8.1 的内存缓存用到它，而 SDK 35 已不再带这个接口。
 */
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
