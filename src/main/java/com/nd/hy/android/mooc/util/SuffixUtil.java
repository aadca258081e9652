/*
 * Decides whether a content type or file name ends with one of the given allowed suffixes. It
 * compares in lower case and treats an empty or null input as not allowed.
 */
package com.nd.hy.android.mooc.util;

import android.text.TextUtils;

public class SuffixUtil {

    public static final String[] READER_WHITE_SUFFIXES = new String[]{
            "pdf",
            "jpeg",
            "jpg"
    };

    private SuffixUtil() {
    }

    /**
     * 包含非白名单内后缀返回true
     *
     * @param contentType
     * @return
     */
    public static boolean isSuffixIllegal(String contentType, String[] whiteSuffixes) {
        if (!TextUtils.isEmpty(contentType)) {
            contentType = contentType.toLowerCase();
            for (String whiteSuffix : whiteSuffixes) {
                // Only the input is lowercased, so a suffix entry must itself be lowercase to
                // match. The test is a plain string ending, so "xjpg" passes as well.
                if (contentType.endsWith(whiteSuffix)) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

}
