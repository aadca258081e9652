/*
 * Builds a circular reveal for a view: it finds the nearest RevealFrameLayout ancestor, prepares
 * that layout and wraps it in a SupportAnimator.
 */
package com.nd.hy.android.mooc.view.widget.circlereveal.animation;

import android.view.View;
import android.view.ViewParent;

import com.nd.hy.android.mooc.view.widget.circlereveal.widget.RevealFrameLayout;

/**
 * 创建圆形揭露动画（各系统版本通用，由 {@link RevealFrameLayout} 裁剪实现）
 */
public class ViewAnimationUtils {

    /**
     * Static helper with no instances.
     */
    private ViewAnimationUtils() {
    }

    /**
     * @param view        目标View，须处在 {@link RevealFrameLayout} 之内
     * @param centerX     圆心（目标View坐标系）
     * @param centerY     圆心（目标View坐标系）
     * @param startRadius 起始半径
     * @param endRadius   结束半径
     */
    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY,
                                                       float startRadius, float endRadius) {
        ViewParent parent = view.getParent();
        // Walks up to the nearest RevealFrameLayout ancestor; if there is none, it throws
        // IllegalArgumentException.
        while (parent != null && !(parent instanceof RevealFrameLayout)) {
            parent = parent.getParent();
        }
        if (parent == null) {
            throw new IllegalArgumentException("View must be inside RevealFrameLayout");
        }
        RevealFrameLayout revealLayout = (RevealFrameLayout) parent;
        revealLayout.startReveal(view, centerX, centerY);
        // Setting the start radius now makes the clip match startRadius before the animator's
        // first frame.
        revealLayout.setRevealRadius(startRadius);
        return new SupportAnimator(revealLayout, startRadius, endRadius);
    }
}
