/*
 * The three layouts: video only, document only, or both together.
 */
package com.nd.hy.android.video.doc.model;

public enum VideoDisplayMode {
    /**
     * 视频模式
     */
    VIDEO,

    /**
     * 文档模式
     */
    DOC,

    /**
     * 同屏模式
     */
    VIDEO_AND_DOC
}
