package com.nd.hy.android.auth.exception;

/**
 * @名称 认证模块异常
 * @描述 认证服务调用失败时抛出
 */
public class HyException extends Exception {

    public HyException(String message) {
        super(message);
    }
}
