/*
 * Clips an ImageView's drawing to the largest circle that fits inside its padded content area.
 * onSizeChanged rebuilds the oval clip path centred in that area, and onDraw applies it around the
 * superclass drawing.
 */
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形显示的 ImageView（如头像）：按视图内切圆裁剪绘制内容。
 */
public class RoundedImageView extends ImageView {

    private final Path  mClipPath = new Path();
    private final RectF mBounds   = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 120x100 view with 10 px padding on each side has a 100x80 content area, so
        // size is 80 and the circle's centre is (60, 50).
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        mBounds.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        mClipPath.reset();
        mClipPath.addOval(mBounds, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the returned count removes the clip after the image is drawn, so later
        // drawing on the same canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
