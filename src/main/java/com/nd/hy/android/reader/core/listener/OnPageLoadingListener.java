/*
 * Per-page loading callbacks keyed by page number; completion also delivers the page's Bitmap.
 */
package com.nd.hy.android.reader.core.listener;

import android.graphics.Bitmap;

/**
 * 页面加载监听
 */
public interface OnPageLoadingListener {

    void onPageLoadingStart(int pageNumber);

    void onPageLoading(int pageNumber);

    void onPageLoadingComplete(int pageNumber, Bitmap bitmap);

    void onPageLoadingFailed(int pageNumber);
}
