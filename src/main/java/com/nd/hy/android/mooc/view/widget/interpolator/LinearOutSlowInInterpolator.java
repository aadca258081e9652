/*
 * With the first control point at the origin, an input of 0.2 already maps to progress 0.5.
 */
package com.nd.hy.android.mooc.view.widget.interpolator;

/**
 * Material Design 的进入曲线：以最大速度开始、缓慢减速，贝塞尔控制点 (0, 0) (0.2, 1)
 */
public class LinearOutSlowInInterpolator extends CubicBezierInterpolator {

    public LinearOutSlowInInterpolator() {
        super(0f, 0f, 0.2f, 1f);
    }
}
