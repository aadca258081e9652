/*
 * Maps animation time to progress along a cubic Bézier from (0,0) to (1,1). getInterpolation
 * clamps the input, solveT inverts the x polynomial to get t, and bezier evaluates y at that t.
 */
package com.nd.hy.android.mooc.view.widget.interpolator;

import android.view.animation.Interpolator;

/**
 * 三次贝塞尔曲线插值器，曲线起点 (0,0)、终点 (1,1)，两个控制点由子类给出。
 * 由时间 x 用牛顿迭代（失败时二分）求曲线参数 t，再得到进度 y。
 */
abstract class CubicBezierInterpolator implements Interpolator {

    private static final float EPSILON = 1e-5f;

    private final float mX1, mY1, mX2, mY2;

    CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        mX1 = x1;
        mY1 = y1;
        mX2 = x2;
        mY2 = y2;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0f) {
            return 0f;
        }
        if (input >= 1f) {
            return 1f;
        }
        return bezier(solveT(input), mY1, mY2);
    }

    private float solveT(float x) {
        float t = x;
        // Runs at most 8 Newton steps from t = x; a near-flat slope stops them early and falls
        // through to bisection.
        for (int i = 0; i < 8; i++) {
            float dx = bezier(t, mX1, mX2) - x;
            if (Math.abs(dx) < EPSILON) {
                return t;
            }
            float d = derivative(t, mX1, mX2);
            if (Math.abs(d) < EPSILON) {
                break;
            }
            t -= dx / d;
        }
        float lo = 0f, hi = 1f;
        // Bisection over t in [0,1] with the first probe at x; this relies on x(t) rising with t,
        // which holds for control x values in [0,1].
        t = x;
        while (hi - lo > EPSILON) {
            float v = bezier(t, mX1, mX2);
            if (v < x) {
                lo = t;
            } else {
                hi = t;
            }
            t = (lo + hi) / 2;
        }
        return t;
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        // Bernstein form with end values 0 and 1, e.g. controls 0 and 0.2 at t = 0.5 give 0.2, and
        // controls 0 and 1 give 0.5.
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    private static float derivative(float t, float p1, float p2) {
        float u = 1 - t;
        return 3 * u * u * p1 + 6 * u * t * (p2 - p1) + 3 * t * t * (1 - p2);
    }
}
