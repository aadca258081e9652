package com.nd.hy.android.commons.util.code;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Base64 编解码
 */
public final class Base64Helper {

    private Base64Helper() {
    }

    /**
     * 把 Base64 编码的图片数据解码为 Bitmap
     *
     * @param base64 图片的 Base64 字符串
     * @return 解码失败时为 null
     */
    public static Bitmap stringtoBitmap(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
