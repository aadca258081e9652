/*
 * Unchecked error for a reader started without any container view id.
 */
package com.nd.hy.android.reader.core.exception;

/**
 * 没有指定放置阅读器的容器
 */
public class NullContainerFoundException extends RuntimeException {

    public NullContainerFoundException() {
        super("No container id is given for the reader !");
    }
}
