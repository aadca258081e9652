/*
 * Draws a circular progress ring: a full grey track, then a coloured arc for mProgress out of 100
 * that starts at the top and runs clockwise. setProgress clamps the value and redraws, and onDraw
 * recomputes the square ring bounds from the current size and padding on every draw.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条（下载进度）：灰色底环上按进度画出彩色圆弧，从12点方向顺时针增长
 */
public class RoundProgressBar extends View {

    private static final int MAX_PROGRESS = 100;

    private static final int RING_COLOR = 0xffe5e5e5;

    private static final int PROGRESS_COLOR = 0xff22a9a4;

    /** 圆环宽度(dp) */
    private static final float RING_WIDTH_DP = 2f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mOval = new RectF();

    private float mRingWidth;

    private int mProgress;

    public RoundProgressBar(Context context) {
        super(context);
        init();
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 2 dp converted to pixels; density 3 gives a 6 px stroke.
        mRingWidth = RING_WIDTH_DP * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
    }

    /**
     * @param progress 0~100
     */
    public void setProgress(int progress) {
        // Clamped to 0..100; 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so insetting by half its width keeps the ring inside
        // the padding.
        float half = mRingWidth / 2;
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // 正方形居中
        float size = Math.min(mOval.width(), mOval.height());
        // Example: a 200x100 oval gives size 100 and an inset of 50 on the left and right,
        // centring a 100x100 square.
        mOval.inset((mOval.width() - size) / 2, (mOval.height() - size) / 2);

        mPaint.setColor(RING_COLOR);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(PROGRESS_COLOR);
        // 0 degrees points to 3 o'clock and positive sweeps go clockwise, so -90 starts at 12;
        // progress 25 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX_PROGRESS, false, mPaint);
    }
}
