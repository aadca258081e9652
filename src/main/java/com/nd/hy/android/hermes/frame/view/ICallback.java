/*
 * Single-method callback carrying one value of type T.
 */
package com.nd.hy.android.hermes.frame.view;

/**
 * 通用回调
 */
public interface ICallback<T> {

    void callback(T t);
}
