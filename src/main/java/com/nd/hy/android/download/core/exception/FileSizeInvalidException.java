/*
 * A download error for a file size that could not be worked out; its message is fixed from
 * Constants.
 */
package com.nd.hy.android.download.core.exception;

import com.nd.hy.android.download.core.base.Constants;

/**
 * 文件大小计算出错异常
 */
public class FileSizeInvalidException extends DownloadException {

    public FileSizeInvalidException() {
        super(Constants.EXCEPTION_FILE_SIZE_ERROR);
    }
}
