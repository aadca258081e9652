/*
 * Holds small static helpers; getScreenDimention reads the default display's metrics through the
 * WindowManager and returns width, then height, in pixels.
 */
package com.nd.hy.android.mooc.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 杂项工具
 */
public class MixedUtils {

    private MixedUtils() {
    }

    /**
     * 获取屏幕尺寸
     *
     * @return int[]{宽, 高}（像素）
     */
    public static int[] getScreenDimention(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
