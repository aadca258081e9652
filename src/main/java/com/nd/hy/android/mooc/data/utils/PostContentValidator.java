/*
 * Rejects post text containing a '<' that is immediately followed by a non-whitespace character,
 * and exposes that one check as an exception, a boolean, or an error message.
 */
package com.nd.hy.android.mooc.data.utils;

import com.nd.hy.android.mooc.data.exception.BizException;

public enum PostContentValidator {
    INSTANCE;

    // 包含特殊字符或无效文本
    private static final String ERROR_INFO          = "内容包含特殊字符或无效文本";
    /**
     * (?s) lets '.' match line breaks, so "a\n<b" is rejected while "a < b" passes.
     */
    private static final String REGEX               = "(?s).*<\\S.*";

    public void checkEditContent(String content) throws BizException {
        if (!isValid(content)) throw new BizException(ERROR_INFO);
    }

    public boolean isValid(String content) {
        // content must not be null, because matches is called on it.
        return !content.matches(REGEX);
    }

    public String getErrorIfInvalid(String content) {
        return !isValid(content) ? ERROR_INFO : null;
    }

}
