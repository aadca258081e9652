/*
 * A LinearLayout that reports each size change, with new and old width and height, to a single
 * registered OnResizeListener.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时通知监听者的 LinearLayout（用于检测软键盘弹出/收起）
 */
public class ResizeLayout extends LinearLayout {

    private OnResizeListener mListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerResizeListener(OnResizeListener listener) {
        // Only one listener is kept: a new one replaces the old, and null stops callbacks.
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            // Called after super with new then old sizes; a height drop from 1800 to 1000 arrives
            // as h=1000, oldh=1800.
            mListener.onResizeDo(w, h, oldw, oldh);
        }
    }

    /**
     * 尺寸变化监听
     */
    public interface OnResizeListener {
        void onResizeDo(int w, int h, int oldw, int oldh);
    }
}
