/*
 * Contract a document renderer exposes: scale by factor or mode, zero-based current page, page
 * jump and page count.
 */
package com.nd.hy.android.reader.core;

import com.nd.hy.android.reader.core.model.ScaleMode;

/**
 * 文档渲染：页码与缩放
 */
public interface IRender {

    void setScale(float scale);

    void setScale(ScaleMode mode);

    /**
     * @return 当前页（0 开始）
     */
    int getPageNumber();

    void gotoPage(int pageNumber);

    int getPageCount();
}
