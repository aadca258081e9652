/*
 * Hermes exception for a failed connection that also carries the HTTP status code supplied by the
 * thrower.
 */
package com.nd.hy.android.hermes.frame.exception;

/**
 * 连接异常，带 HTTP 状态码（未知时为 -1）
 */
public class ConnectionException extends HermesException {

    private final int mStatusCode;

    public ConnectionException(String detailMessage, int statusCode) {
        super(detailMessage);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
