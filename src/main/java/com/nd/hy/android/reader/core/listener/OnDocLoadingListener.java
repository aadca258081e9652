/*
 * Callbacks for loading a document: start, percentage progress, then failure or the loaded
 * Document.
 */
package com.nd.hy.android.reader.core.listener;

import com.nd.hy.android.reader.core.model.Document;

/**
 * 文档加载监听
 */
public interface OnDocLoadingListener {

    void onDocLoadingStart();

    /**
     * @param progress 加载进度（百分比）
     */
    void onDocLoading(int progress);

    void onDocLoadingFailed(Exception exception);

    void onDocLoadingComplete(Document document);
}
