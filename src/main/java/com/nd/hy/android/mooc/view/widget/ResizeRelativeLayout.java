/*
 * The RelativeLayout counterpart of ResizeLayout; it reuses ResizeLayout's listener interface and
 * forwards each size change to one registered listener.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 尺寸变化时通知监听者的 RelativeLayout（用于检测软键盘弹出/收起）
 */
public class ResizeRelativeLayout extends RelativeLayout {

    private ResizeLayout.OnResizeListener mListener;

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerResizeListener(ResizeLayout.OnResizeListener listener) {
        // Replaces any earlier listener; null stops callbacks.
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            // Receives the new size first, then the old one, after the superclass has handled the
            // change.
            mListener.onResizeDo(w, h, oldw, oldh);
        }
    }
}
