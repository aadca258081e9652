/*
 * Unchecked exception carrying only a message, so it needs no throws clause.
 */
package com.nd.hy.android.problem.core.exception;

/**
 * <p/>
 * 获取题库数据失败
 */
public class ProblemGetDataException extends RuntimeException {

    public ProblemGetDataException(String detailMessage) {
        super(detailMessage);
    }
}
