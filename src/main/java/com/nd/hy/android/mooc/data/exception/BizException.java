/*
 * Unchecked exception carrying a user-facing message and an error code, which is 0 when only a
 * message is given. toString prints, for example, "BizException(3): text".
 */
package com.nd.hy.android.mooc.data.exception;

/**
 * <p>Description: 业务异常, 消息为给用户看的说明</p>
 */
public class BizException extends RuntimeException {

    /** 错误码 */
    private final int code;

    public BizException(String message) {
        this(0, message);
    }

    public BizException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + code + "): " + getMessage();
    }
}
