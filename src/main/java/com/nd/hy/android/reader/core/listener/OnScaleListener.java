/*
 * Begin, progress and end callbacks for a scale gesture.
 */
package com.nd.hy.android.reader.core.listener;

/**
 * 缩放监听
 */
public interface OnScaleListener {

    void onScaleBegin();

    void onScale();

    void onScaleEnd();
}
