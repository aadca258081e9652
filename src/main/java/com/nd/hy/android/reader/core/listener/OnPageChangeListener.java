/*
 * Page change callbacks: a chance to veto before a switch, then a notice after it.
 */
package com.nd.hy.android.reader.core.listener;

/**
 * 翻页监听
 */
public interface OnPageChangeListener {

    /**
     * @return true 表示阻止这次翻页
     */
    boolean onBeforePageChanged(int oldPageNumber, int newPageNumber);

    void onAfterPageChanged(int pageNumber);
}
