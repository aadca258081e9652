/*
 * Generic envelope of business API responses, holding a code, a message and data.
 * getDataThrowExceptionIfError returns data on success and turns a nonzero code into a
 * BizException carrying the code and message.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.mooc.data.exception.BizException;

import java.io.Serializable;

/**
 * 业务接口返回的统一结构:
 * <pre>
 *     {"code": 0, "message": "", "data": ...}
 * </pre>
 * code 为 0 表示成功, 其它值为错误码, message 为给用户看的错误说明, data 为业务数据.
 */
public class BaseEntry<T> implements Serializable {

    public static final int CODE_SUCCESS = 0;

    @JsonProperty("code")
    private int code;

    @JsonProperty("message")
    private String message;

    @JsonProperty("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @JsonIgnore
    public boolean isError() {
        return code != CODE_SUCCESS;
    }

    /**
     * 出错时抛出带错误说明的 {@link BizException}
     */
    public void throwExceptionIfError() {
        if (isError()) {
            throw new BizException(code, message);
        }
    }

    /**
     * @return 业务数据; 出错时抛出带错误说明的 {@link BizException}
     */
    @JsonIgnore
    public T getDataThrowExceptionIfError() {
        // Example: code 0 returns data, which may be null. Code 5 throws BizException(5, message),
        // and data is not returned.
        throwExceptionIfError();
        return data;
    }
}
