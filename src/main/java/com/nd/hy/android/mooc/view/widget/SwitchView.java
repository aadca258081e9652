/*
 * Draws a rounded-track toggle and flips it on click. performClick inverts mOpen, redraws and
 * notifies the listener, while setSwitchStatus sets the state silently; onDraw reads mOpen for the
 * track color and the side of the thumb.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件：点击切换开/关并通知监听者。
 * 开启时绿色底、圆钮在右，关闭时灰色底、圆钮在左。
 */
public class SwitchView extends View {

    private static final int COLOR_ON = 0xff22a9a4;

    private static final int COLOR_OFF = 0xffcccccc;

    private static final int COLOR_THUMB = 0xffffffff;

    /** 默认尺寸(dp) */
    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mRect = new RectF();

    private boolean mOpen;

    private OnSwitchChangeListener mListener;

    public SwitchView(Context context) {
        super(context);
        init();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clickable so a tap reaches performClick, the path that toggles on user input.
        setClickable(true);
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        mListener = listener;
    }

    /**
     * 设置开关状态（不通知监听者）
     */
    public void setSwitchStatus(boolean open) {
        mOpen = open;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // State flips and the listener runs before super.performClick, so an OnClickListener
        // already sees the new state.
        mOpen = !mOpen;
        invalidate();
        if (mListener != null) {
            mListener.onSwitchChanged(this, mOpen);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize takes the spec size for EXACTLY, the smaller of default and spec for
        // AT_MOST, and the default otherwise; at density 2 the default is 100 by 60 px.
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Track ends are semicircles, so the corner radius is half the padded height.
        float radius = height / 2;

        // 底
        mPaint.setColor(mOpen ? COLOR_ON : COLOR_OFF);
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // 圆钮
        float inset = height / 15;
        float thumbRadius = radius - inset;
        // The thumb center is one track radius in from the chosen end, concentric with that end
        // cap.
        float cx = mOpen ? right - radius : left + radius;
        mPaint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
    }

    /**
     * 开关状态变化监听
     */
    public interface OnSwitchChangeListener {
        void onSwitchChanged(SwitchView v, boolean open);
    }
}
