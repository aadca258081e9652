/*
 * Callbacks around opening a document: before opening, where a listener may take over, after
 * success, and on failure with a message.
 */
package com.nd.hy.android.reader.core.listener;

import com.nd.hy.android.reader.core.model.Document;

/**
 * 文档打开监听
 */
public interface OnDocOpenListener {

    /**
     * @param pageNumber 打开后要显示的页
     * @return true 表示已处理，不再按默认方式打开
     */
    boolean onBeforeDocOpen(Document document, int pageNumber);

    void onAfterDocOpen(Document document);

    void onDocOpenFailed(String message);
}
