/*
 * Business exception for an invalid session. It always carries CODE, together with the caller's
 * detail message.
 */
package com.nd.hy.android.mooc.data.exception;

/**
 * <p>Description: Session 失效</p>
 */
public class SessionInvalidException extends BizException {

    /**
     * The code stays the same whatever detail message is passed in.
     */
    public static final int CODE = 20005;

    public SessionInvalidException(String detailMsg) {
        super(CODE, detailMsg);
    }

}
