/*
 * Begin, progress and end callbacks for a drag or scroll.
 */
package com.nd.hy.android.reader.core.listener;

/**
 * 拖动监听
 */
public interface OnScrollListener {

    void onScrollBegin();

    void onScroll();

    void onScrollEnd();
}
