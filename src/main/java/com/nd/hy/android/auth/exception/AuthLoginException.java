/*
 * Carries the service result code and the server's own text next to the user-facing message, built
 * by BaseResultEntry.checkResultCode when the code is not 0.
 */
package com.nd.hy.android.auth.exception;

/**
 * @名称 登录认证异常
 * @描述 认证服务返回的结果码不是成功时抛出, 带有结果码与详细信息
 */
public class AuthLoginException extends HyException {

    private int code;

    /** 服务端给出的详细说明 */
    private String detail;

    public AuthLoginException(int code, String message, String detail) {
        super(message);
        this.code = code;
        this.detail = detail;
    }

    /**
     * @return 认证服务返回的结果码, 见 {@link com.nd.hy.android.auth.model.ResultCode}
     */
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // With code 5, message a and detail b this prints AuthLoginException(5): a / b, and a null
        // detail prints as null.
        return getClass().getSimpleName() + "(" + code + "): " + getMessage() + " / " + detail;
    }
}
