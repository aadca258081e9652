/*
 * Clips one direct child of this layout to a circle while a reveal animation runs. The calls must
 * come in order: startReveal, then setRevealRadius any number of times, then stopReveal.
 * startReveal walks up from the target to this layout, converting the center into this layout's
 * coordinates and recording which direct child holds the target. setRevealRadius stores the radius
 * and invalidates, so drawChild redraws that child clipped to the circle. stopReveal clears the
 * state so every child draws unclipped again.
 */
package com.nd.hy.android.mooc.view.widget.circlereveal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 支持圆形揭露动画的 FrameLayout：动画进行时，把目标子View裁剪为以 (cx, cy) 为圆心、当前半径的圆。
 * 由 {@link com.nd.hy.android.mooc.view.widget.circlereveal.animation.ViewAnimationUtils#createCircularReveal}
 * 驱动，目标View须在本布局之内。
 */
public class RevealFrameLayout extends FrameLayout {

    /**
     * Reused on every clipped draw. drawChild resets it before adding the circle, so no path is
     * allocated per frame.
     */
    private final Path mClipPath = new Path();

    /** 被裁剪的直接子View */
    private View mRevealChild;

    /**
     * The center is in this layout's coordinates, as computed by startReveal. The radius keeps
     * whatever value was last set, so set it before the first frame of a new reveal.
     */
    private float mCenterX, mCenterY, mRadius;

    /**
     * True only between startReveal and stopReveal; drawChild clips only while it is set.
     */
    private boolean mClipping;

    public RevealFrameLayout(Context context) {
        super(context);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始裁剪
     *
     * @param target  目标View（本布局的子孙）
     * @param centerX 圆心（目标View坐标系）
     * @param centerY 圆心（目标View坐标系）
     */
    public void startReveal(View target, int centerX, int centerY) {
        View child = target;
        float x = centerX;
        float y = centerY;
        // 换算到本布局坐标系，并找到包含目标的直接子View
        while (child.getParent() != this) {
            View parent = (View) child.getParent();
            x += child.getLeft() - parent.getScrollX();
            y += child.getTop() - parent.getScrollY();
            child = parent;
        }
        // Adds the offset of the direct child itself inside this layout; that child is the one
        // drawChild will clip.
        x += child.getLeft();
        y += child.getTop();
        mRevealChild = child;
        mCenterX = x;
        mCenterY = y;
        mClipping = true;
    }

    public void setRevealRadius(float radius) {
        mRadius = radius;
        // Invalidating this layout makes it run drawChild again with the new radius.
        invalidate();
    }

    /**
     * 结束裁剪
     */
    public void stopReveal() {
        mClipping = false;
        mRevealChild = null;
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Other children, and all children when no reveal is active, draw unchanged.
        if (!mClipping || child != mRevealChild) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // Saving and restoring the canvas keeps the circular clip from leaking into the siblings
        // drawn after this child.
        int state = canvas.save();
        mClipPath.reset();
        mClipPath.addCircle(mCenterX, mCenterY, mRadius, Path.Direction.CW);
        canvas.clipPath(mClipPath);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(state);
        return result;
    }
}
