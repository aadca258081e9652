/*
 * Checked exception carrying a download failure text, which callers must catch or declare.
 */
package com.nd.hy.android.download.core.exception;

/**
 * 下载异常基类，消息为给用户看的错误说明
 */
public class DownloadException extends Exception {

    public DownloadException(String detailMessage) {
        super(detailMessage);
    }
}
