/*
 * A ScrollView that does not react to touch; its content can still be scrolled from code. Both
 * touch hooks return false, so it neither intercepts touches from its children nor consumes the
 * ones it receives.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NoneTouchScrollView extends ScrollView {
    public NoneTouchScrollView(Context context) {
        super(context);
    }

    public NoneTouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this three-argument constructor turns off the overscroll effect; the one- and
     * two-argument constructors keep the default.
     */
    public NoneTouchScrollView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER); // 去掉过度滑动效果
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false declines the gesture, so this view never scrolls from a drag.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false ;
    }
}
