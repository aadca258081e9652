/*
 * A download error with the fixed message "interrupt", for downloads stopped by thread
 * interruption.
 */
package com.nd.hy.android.download.core.exception;

/**
 * 线程中断下载异常
 */
public class InterruptTaskException extends DownloadException {

    public InterruptTaskException() {
        super("interrupt");
    }
}
