/*
 * Converts density-independent pixels to pixels with the context's display metrics; for example,
 * 16 dp is 48 px at density 3.
 */
package com.nd.hy.android.commons.util.device;

import android.content.Context;
import android.util.TypedValue;

/**
 * 资源与尺寸换算
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** dp 转像素 */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
