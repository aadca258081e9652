/*
 * Reports a page's new scale with its position so other pages can match it.
 */
package com.nd.hy.android.reader.image.widget.listener;

/**
 * 页面缩放监听：一页缩放后其它页跟随同一比例
 */
public interface OnPageViewScaleListener {

    void onScale(int position, float scale);
}
