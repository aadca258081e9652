/*
 * Turns taps near the pager's edges into page changes while leaving ViewPager's swiping in place.
 * After the first layout, the width of each edge band is computed from the measured size. Each tap
 * that a PhotoView reports then falls into one of four edge bands or the centre. Centre taps go to
 * the NotificationService registered under the app id. Exceptions from the base class's touch
 * interception are swallowed, so image gestures do not crash the pager.
 */
package com.nd.hy.android.reader.image.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.image.widget.photoview.PhotoViewAttacher;

/**
 * 这个ViewPager是为了解决photoView缩放后，touch事件和viewpager的冲突
 */
public class HackyViewPager extends ViewPager implements PhotoViewAttacher.OnViewTapListener {

    /**
     * Key passed to NotificationService.get when a centre tap is forwarded.
     */
    private String mAppId;
    /**
     * 点击翻页:左右边界宽度
     */
    private int tapPageMarginX;
    /**
     * 上下边界
     */
    private int tapPageMarginY;
    /**
     * 是否可以点击翻页
     */
    private boolean tapEnabled = true;

    public HackyViewPager(Context context) {
        super(context);

        measureTapPageMargin();
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        measureTapPageMargin();
    }

    /**
     * 在viewPager布局完成后计算点击翻页边界
     */
    public void measureTapPageMargin() {
        // Measured sizes are zero before layout, so the bands are computed in a listener that
        // removes itself after the first pass. API levels below 16 only offer the older name for
        // the removal method.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                calculateTapPageMargin();
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * 计算点击翻页边界
     */
    private void calculateTapPageMargin() {
        int xMax = getMeasuredWidth();
        int yMax = getMeasuredHeight();
        tapPageMarginX = convertMargin(xMax);
        tapPageMarginY = convertMargin(yMax);
    }

    /**
     * 点击的分界取长度的五分之一
     */
    private int convertMargin(int max) {
        // The result is a fifth of the length, e.g. a pager 1080 px wide gets a 216 px band.
        int defaultValue = max;
        if (defaultValue < 100) {
            defaultValue = 100;
        }
        if (defaultValue > max / 5) {
            defaultValue = max / 5;
        }

        return defaultValue;
    }


    public void setAppId(String appId) {
        mAppId = appId;
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException is logged and the event is not intercepted, so the child
            // view keeps handling it.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override public void onViewTap(View view, float x, float y) {
        if (!tapEnabled) {
            return;
        }

        // Left and top bands go back a page, and right and bottom bands go forward. The horizontal
        // bands are tested first, so a tap in the top-right corner turns forward.
        if (x < tapPageMarginX) {
            setCurrentItem(getCurrentItem() - 1);
        } else if (x > getWidth() - tapPageMarginX) {
            setCurrentItem(getCurrentItem() + 1);
        } else if (y < tapPageMarginY) {
            setCurrentItem(getCurrentItem() - 1);
        } else if (y > getHeight() - tapPageMarginY) {
            setCurrentItem(getCurrentItem() + 1);
        } else {
            NotificationService.get(mAppId).onGestureSingleTapUp(null);
        }
    }
}
