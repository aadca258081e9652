/*
 * A download error carrying a caller-supplied message about a task that could not be added.
 */
package com.nd.hy.android.download.core.exception;

/**
 * 添加任务失败
 */
public class DuplicatedTaskException extends DownloadException {

    public DuplicatedTaskException(String detailMessage) {
        super(detailMessage);
    }
}
