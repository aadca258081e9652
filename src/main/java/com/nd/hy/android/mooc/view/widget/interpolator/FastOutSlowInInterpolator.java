/*
 * Fixed control points for the shared Bézier solver; y values 0 and 1 keep output in range.
 */
package com.nd.hy.android.mooc.view.widget.interpolator;

/**
 * Material Design 的标准曲线：快速加速、缓慢减速，贝塞尔控制点 (0.4, 0) (0.2, 1)
 */
public class FastOutSlowInInterpolator extends CubicBezierInterpolator {

    public FastOutSlowInInterpolator() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
