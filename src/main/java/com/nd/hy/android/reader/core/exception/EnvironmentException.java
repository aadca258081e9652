/*
 * Unchecked error raised when the host app delegate offers no support FragmentManager.
 */
package com.nd.hy.android.reader.core.exception;

/**
 * 运行环境不符合要求（宿主需要提供 support FragmentManager）
 */
public class EnvironmentException extends RuntimeException {

    public EnvironmentException() {
        super("The app delegate must provide a support FragmentManager !");
    }
}
