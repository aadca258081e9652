/*
 * Extracts the lowercase file extension from the path part of a URL, ignoring the query and
 * fragment.
 */
package com.nd.hy.android.error.log.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 资源格式
 */
public class FromatUtil {

    private FromatUtil() {
    }

    /**
     * @return 资源地址的文件扩展名（小写，如 "mp4"），没有时为 ""
     */
    public static String getFormat(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // Example: "/a/Video.MP4" gives "mp4", while a trailing dot as in "file." gives "".
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase() : "";
    }
}
