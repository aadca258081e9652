/*
 * Runs a loading animation while the view is attached and visible, and stops it when the view is
 * hidden or detached. startAnim and stopAnim choose between the drawable's own Animatable
 * animation and a rotation about the center. The rotation is built lazily, repeats indefinitely,
 * and is reused across starts.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 加载中的动画图片：可见时播放动画，不可见或离开窗口时停止。
 * 图片为帧动画等 {@link Animatable} 时播放其自身动画，否则匀速旋转。
 */
public class AnimImageView extends ImageView {

    /**
     * One full turn per second.
     */
    private static final long ROTATE_DURATION = 1000L;

    private Animation mRotateAnimation;

    public AnimImageView(Context context) {
        super(context);
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts only if the view is visible on attach; setVisibility handles later changes.
        if (getVisibility() == View.VISIBLE) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped on detach so an Animatable drawable does not keep running off screen.
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Both INVISIBLE and GONE stop the animation.
        if (visibility == View.VISIBLE) {
            startAnim();
        } else {
            stopAnim();
        }
    }

    private void startAnim() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
            // Returns here so an animatable drawable is not rotated as well.
            return;
        }
        if (mRotateAnimation == null) {
            mRotateAnimation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(ROTATE_DURATION);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            // A linear interpolator keeps the speed constant, with no easing where each turn
            // restarts.
            mRotateAnimation.setInterpolator(new LinearInterpolator());
        }
        startAnimation(mRotateAnimation);
    }

    private void stopAnim() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        clearAnimation();
    }
}
