/*
 * Unchecked error for a reader created without an AppDelegate; its message is fixed.
 */
package com.nd.hy.android.reader.core.exception;

/**
 * 没有指定宿主代理 AppDelegate
 */
public class NullPointerAppDelegateException extends RuntimeException {

    public NullPointerAppDelegateException() {
        super("No AppDelegate is given for the reader !");
    }
}
