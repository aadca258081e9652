/*
 * Draws an indeterminate spinner: a 270-degree arc whose start angle moves 6 degrees per animation
 * frame. The mSpin runnable advances the angle, invalidates the view and reposts itself through
 * postOnAnimation while the view is shown. spin() restarts that loop on attach and on visibility
 * changes, and detaching removes it. The size defaults to 36 dp, and the arc is inset by half the
 * stroke width so the stroke is not clipped.
 */
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形的不确定进度条：一段圆弧持续旋转，仅在显示时刷新。
 */
public class CircularProgressBar extends View {

    private static final float SWEEP_ANGLE       = 270f;
    private static final float DEGREES_PER_FRAME = 6f;
    private static final float STROKE_DP         = 3f;
    private static final int   DEFAULT_SIZE_DP   = 36;

    private final Paint mPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float       mStartAngle;

    private final Runnable mSpin = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps the angle in [0, 360); at 6 degrees per frame one full turn takes
            // 60 frames.
            mStartAngle = (mStartAngle + DEGREES_PER_FRAME) % 360f;
            invalidate();
            // Reposting only while isShown() ends the loop once the view or an ancestor is hidden;
            // onVisibilityChanged starts it again.
            if (isShown()) {
                postOnAnimation(this);
            }
        }
    };

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 3 dp converted to pixels, for example 9 px at density 3.
        mPaint.setStrokeWidth(STROKE_DP * getResources().getDisplayMetrics().density);
        mPaint.setColor(getResources().getColor(R.color.commons_circular_progress));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 36 dp for an UNSPECIFIED spec, caps it by an AT_MOST limit, and uses
        // an EXACTLY size as given.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = mPaint.getStrokeWidth() / 2f;
        // Example: w=100, h=80 and a 9 px stroke give an inset of 4.5 and a size of 71. The square
        // is then (14.5, 4.5, 85.5, 75.5), centred, with the whole stroke inside the view.
        float size = Math.min(w, h) - 2 * inset;
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        mBounds.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(mBounds, mStartAngle, SWEEP_ANGLE, false, mPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        spin();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        spin();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mSpin);
        super.onDetachedFromWindow();
    }

    private void spin() {
        // Removing first means repeated calls from attach and visibility changes never queue two
        // runnables, which would double the speed.
        removeCallbacks(mSpin);
        if (isShown()) {
            postOnAnimation(mSpin);
        }
    }
}
