/*
 * Base checked exception for the framework; its four constructors only pass the message and cause
 * through to Exception.
 */
package com.nd.hy.android.hermes.frame.exception;

/**
 * 异常基类
 *
 */
public class HermesException extends Exception {

    public HermesException() {
        super();
    }

    public HermesException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HermesException(String detailMessage) {
        super(detailMessage);
    }

    public HermesException(Throwable throwable) {
        super(throwable);
    }
    
}
