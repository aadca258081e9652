/*
 * Static login-form checks that return a user-facing error text, or null when the input passes. A
 * username must contain a non-space character; a password only has to be non-empty.
 */
package com.nd.hy.android.mooc.view.login;

import android.text.TextUtils;

/**
 * 账号校验器
 */
public class AccountValidator {
    /**
     * 检测登陆用户名
     * @param username
     * @return 错误信息, 如果null则无错误信息
     */
    public static String validLoginUsername(String username) {
        if (TextUtils.isEmpty(username)) {
            return "请输入帐号";
        }
        // Only reached with a non-empty string, so input such as "   " gets this message.
        if (username.trim().length() == 0) {
            return "账号不能只输入空格";
        }
        return null;
    }
    
    /**
     * 检测登陆密码
     * @param password
     * @return 错误信息, 如果null则无错误信息
     */
    public static String validLoginPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "请输入密码";
        }
        return null;
    }

}
