/*
 * Wraps a float ValueAnimator that drives a RevealFrameLayout's clip radius frame by frame.
 * Instances are built by ViewAnimationUtils.createCircularReveal, which prepares the layout before
 * construction; callers then set duration and interpolator and call start.
 */
package com.nd.hy.android.mooc.view.widget.circlereveal.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import com.nd.hy.android.mooc.view.widget.circlereveal.widget.RevealFrameLayout;

/**
 * 圆形揭露动画：半径从 startRadius 变化到 endRadius，逐帧更新 {@link RevealFrameLayout} 的裁剪圆
 */
public class SupportAnimator {

    private final ValueAnimator mAnimator;

    SupportAnimator(final RevealFrameLayout revealLayout, float startRadius, float endRadius) {
        // Values run from startRadius to endRadius, and each update goes straight to the layout.
        mAnimator = ValueAnimator.ofFloat(startRadius, endRadius);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                revealLayout.setRevealRadius((Float) animation.getAnimatedValue());
            }
        });
        // Equal radii count as expanding, so the clip is removed at the end. ValueAnimator also
        // calls onAnimationEnd after cancel, so a cancelled expansion stops clipping too.
        if (endRadius >= startRadius) {
            // 展开结束后不再裁剪；收起结束后保持裁剪（内容保持隐藏）
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    revealLayout.stopReveal();
                }
            });
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
    }

    public void setDuration(long duration) {
        mAnimator.setDuration(duration);
    }

    public void start() {
        mAnimator.start();
    }

    public boolean isRunning() {
        return mAnimator.isRunning();
    }

    public void addListener(final SimpleAnimatorListener listener) {
        // Adapts the caller's listener to the end event only; like the internal listener, it also
        // runs after a cancel.
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }
        });
    }

    /**
     * 动画结束回调
     */
    public static abstract class SimpleAnimatorListener {
        public abstract void onAnimationEnd();
    }
}
