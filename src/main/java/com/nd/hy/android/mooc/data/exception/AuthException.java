/*
 * Business exception for a missing or expired login, which always carries the fixed re-login
 * message.
 */
package com.nd.hy.android.mooc.data.exception;

/**
 * <p>Description: 未登录或者身份过期</p>
 */
public class AuthException extends BizException {

    private static final String MSG = "未登录或身份已过期，请重新登录";

    public AuthException() {
        super(MSG);
    }
}
