/*
 * Message-only Hermes exception raised when response data cannot be parsed.
 */
package com.nd.hy.android.hermes.frame.exception;

/**
 * 数据异常：服务端响应的数据无法解析
 */
public class DataException extends HermesException {

    public DataException(String detailMessage) {
        super(detailMessage);
    }
}
