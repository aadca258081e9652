package com.nd.hy.android.auth.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.auth.exception.AuthLoginException;
import com.nd.hy.android.auth.model.ResultCode;

/**
 * @名称 认证服务返回结果
 * @描述 认证服务每个接口的返回都包在这一层里:
 * <pre>
 *     {"Code": 0, "Message": "", "Data": {...}}
 * </pre>
 * Code 为 0 表示成功, 其它值为错误码(见 {@link ResultCode}), Message 为错误说明.
 */
public class BaseResultEntry<T> {

    public static final int CODE_SUCCESS = 0;

    @JsonProperty("Code")
    private int code;
    @JsonProperty("Message")
    private String message;
    @JsonProperty("Data")
    private T data;

    public T getData() {
        return data;
    }

    /**
     * 检查结果码, 不成功时抛出带结果码的异常;
     * 已知的结果码使用 {@link ResultCode} 中的提示, 服务端的说明作为详细信息
     */
    public void checkResultCode() throws AuthLoginException {
        if (code != CODE_SUCCESS) {
            ResultCode resultCode = ResultCode.valueOf(code);
            String tip = resultCode != null ? resultCode.getMessage() : message;
            throw new AuthLoginException(code, tip, message);
        }
    }
}
