/*
 * Wraps the error message string that onError listeners receive.
 */
package com.nd.hy.android.download.core;

/**
 * 错误类型信息
 */
public class ErrorType {

    String mMessage;

    public ErrorType(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
