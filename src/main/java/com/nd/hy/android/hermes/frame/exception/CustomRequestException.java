/*
 * Defines an abstract checked exception, built on HermesException, that a request can raise and
 * that turns itself into a Bundle for the requester through onRequestException.
 */
package com.nd.hy.android.hermes.frame.exception;

import android.os.Bundle;

import com.nd.hy.android.hermes.frame.base.Request;

/**
 * 定制请求异常<br>
 * 在请求过程中被抛出时，通过实现不同业务<br>
 * 场景下的{@link #onRequestException}来反馈给请求者
 */
public abstract class CustomRequestException extends HermesException {

    /**
     * Fixed serial version, so the Java serialization check accepts serialized instances as long
     * as this value is unchanged.
     */
    private static final long serialVersionUID = 4658308128254827562L;

    public CustomRequestException() {
        super();
    }
    
    public CustomRequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CustomRequestException(String detailMessage) {
        super(detailMessage);
    }

    public CustomRequestException(Throwable throwable) {
        super(throwable);
    }

    /**
     * 提供序列化数据<br>
     * exception 异常的类, 如{@code NetworkException.class} <br>
     * message 异常信息<br>
     */
    public Bundle onRequestException(Request request) {
        // Packs the message, which is null when none was given, and the concrete subclass's Class
        // object, which is Serializable, so the receiver can tell which exception occurred.
        Bundle data = new Bundle();
        data.putString("message", getMessage());
        data.putSerializable("exception",getClass());
        return data;
    }
}
