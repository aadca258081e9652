/*
 * Callback that receives a Loader's updated data of type T.
 */
package com.nd.hy.android.hermes.frame.loader;

/**
 * Loader 数据更新的监听
 */
public interface IUpdateListener<T> {

    void onUpdate(T data);
}
