/*
 * FrameLayout whose width and height can be set in code through its layout params.
 */
package com.nd.hy.android.video.doc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可以直接设置宽高的 FrameLayout
 */
public class SizeFrameLayout extends FrameLayout {

    public SizeFrameLayout(Context context) {
        super(context);
    }

    public SizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param width  宽度(px)，-1 为撑满父容器
     * @param height 高度(px)，-1 为撑满父容器
     */
    public void setSize(int width, int height) {
        // A view not yet added to a parent may have no layout params; new FrameLayout params are
        // made then, otherwise the existing ones are changed in place so their other fields, such
        // as gravity or margins, are kept.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}
