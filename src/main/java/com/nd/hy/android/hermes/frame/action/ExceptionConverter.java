package com.nd.hy.android.hermes.frame.action;

import com.nd.hy.android.hermes.frame.exception.HermesException;

/**
 * 转换 Action 执行过程中的异常
 */
public interface ExceptionConverter {

    /**
     * @param from 执行中抛出的异常
     * @return true 表示已处理；可抛出转换后的 {@link HermesException}
     */
    boolean convert(Exception from) throws HermesException;
}
