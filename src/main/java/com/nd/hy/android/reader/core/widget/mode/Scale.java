/*
 * Holds a zoom factor that is always kept within fixed bounds, together with adjustable minimum
 * and maximum values.
 */
package com.nd.hy.android.reader.core.widget.mode;

/**
 * 缩放类
 */
public class Scale {
    public static final float MAX_SCALE_VALUE = 5;

    public static final float MIN_SCALE_VALUE = 1;

    private float mScale = 1;

    private float mMinScale = MAX_SCALE_VALUE;

    private float mMaxScale = MIN_SCALE_VALUE;

    public void setScale(float scale) {
        // Clamps to the range 1 to 5; 7 becomes 5 and 0.5 becomes 1.
        mScale = Math.max(Math.min(MAX_SCALE_VALUE, scale), MIN_SCALE_VALUE);
    }

    public float getScale() {
        return mScale;
    }

    public void setMaxScale(float maxScaleValue) {
        mMaxScale = maxScaleValue;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public float getMaxScale() {
        return mMaxScale;
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * Overloads rather than overrides Object.equals, so only callers holding a Scale reference use
     * it, and it compares the current factor alone.
     */
    public boolean equals(Scale scale) {
        return mScale == scale.mScale;
    }
}
