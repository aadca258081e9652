/*
 * Contract for the reader player. It opens a document from a ContentProvider or reopens the last
 * one, then exposes the document, view and scale modes, page navigation and count, readiness, and
 * an application listener hook.
 */
package com.nd.hy.android.reader.core;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.ScaleMode;
import com.nd.hy.android.reader.core.model.ViewMode;

/**
 * 阅读器接口
 */
public interface IReaderPlayer {

    /**
     * 打开文档
     */
    void open(ContentProvider contentProvider);

    /**
     * 重新打开上次的文档
     */
    void reOpen();

    Document getDocument();

    boolean isBottomEnabled();

    boolean isFitWidth();

    void setViewMode(ViewMode viewMode);

    ViewMode getViewMode();

    void setScale(float zoom);

    void setScale(ScaleMode scaleMode);

    int getCurrentPageNumber();

    void gotoPageNumber(int pageNumber);

    int getPageCount();

    void setOnApplicationListener(PluginApplication.OnApplicationListener onApplicationListener);

    boolean isReady();
}
