/*
 * Draws a circular progress ring behind centered text and animates it toward a target percentage.
 * The constructor reads the XML attributes first, so the colors, sizes and labels are set before
 * initView builds two text blocks: a large percent label, and a stack with the value, its label
 * and the total. setProgress and setPerCent store a target in mPerCent and post mDrawRunnable.
 * That runnable steps mDrawPerCent toward the target every 30 ms, updating the percent text and
 * invalidating each time. onDraw then paints the background circle and the progress arc from the
 * current step. isPlaying keeps a second loop from starting while one is running.
 */
package com.nd.hy.android.mooc.problem.general.view.score;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.mooc.problem.R;

import java.math.BigDecimal;

public class RingProgressBar extends RelativeLayout {

    public RingProgressBar(Context context) {
        this(context, null, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default; clearing this flag is what lets onDraw paint the ring
        // behind the child text views.
        setWillNotDraw(false);

        // Attributes must be read before initView, because initView applies the text size, color
        // and labels this sets; the array is recycled inside setTypedArray.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBar);
        setTypedArray(ta);

        initView(context);
    }

    /**
     * Builds two alternative centered text blocks: percentLayoutView with the large percent text,
     * and innerTextLayout stacking the value, its label and the total value. Both share the same
     * center-in-parent params object. The total label is added straight to this layout instead.
     */
    protected void initView(Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        percentLayoutView = new LinearLayout(context);
        percentLayoutView.setLayoutParams(layoutParams);
        percentLayoutView.setOrientation(LinearLayout.VERTICAL);

        // add percent text view

        mTvPerCent = new TextView(context);
        mTvPerCent.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf"));
        mTvPerCent.setLayoutParams(getDefaultLayoutParams());
        // The percent text uses the attribute size in pixels, while the other texts pass 37 and 11
        // to setTextSize, which reads them as scaled pixels.
        mTvPerCent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPerCentTextSize);
        mTvPerCent.setTextColor(mPerCentTextColor);
        percentLayoutView.addView(mTvPerCent);
        addView(percentLayoutView);

        // add fraction

        innerTextLayout = new LinearLayout(context);
        innerTextLayout.setLayoutParams(layoutParams);
        innerTextLayout.setOrientation(LinearLayout.VERTICAL);


        txtProgressValue = new TextView(context);
        txtProgressValue.setTextSize(mProgressValueTextSize);
        txtProgressValue.setTextColor(getResources().getColor(android.R.color.white));
        txtProgressValue.setLayoutParams(getDefaultLayoutParams());
        innerTextLayout.addView(txtProgressValue);

        txtProgressLabel = new TextView(context);
        txtProgressLabel.setText(mPercentLabel);
        txtProgressLabel.setTextSize(mProgressLabelTextSize);
        txtProgressLabel.setTextColor(getResources().getColor(android.R.color.white));
        txtProgressLabel.setLayoutParams(getDefaultLayoutParams());
        innerTextLayout.addView(txtProgressLabel);

        txtTotalProgressValue = new TextView(context);
        txtTotalProgressValue.setTextSize(mProgressValueTextSize);
        txtTotalProgressValue.setTextColor(getResources().getColor(android.R.color.white));
        txtTotalProgressValue.setLayoutParams(getDefaultLayoutParams());
        innerTextLayout.addView(txtTotalProgressValue);

        txtTotalProgressLabel = new TextView(context);
        txtTotalProgressLabel.setText(mPercentTotalLabel);
        txtTotalProgressLabel.setTextSize(mProgressLabelTextSize);
        txtTotalProgressLabel.setTextColor(getResources().getColor(android.R.color.white));
        txtTotalProgressLabel.setLayoutParams(getDefaultLayoutParams());

        // layoutParams
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The total label sits outside innerTextLayout, so setShowPercent never hides it; only
        // setOnlyShowCurrentProgress does.
        params.addRule(CENTER_HORIZONTAL, 1);
        addView(txtTotalProgressLabel, params);
        addView(innerTextLayout);
    }

    /**
     * Defaults are a 5dp stroke converted to pixels, 10px percent text in the foreground color,
     * percent shown and text animated. It ends with setPerCent, so an initial rpb_per value starts
     * the animation.
     */
    private void setTypedArray(TypedArray ta) {
        mFgColor = ta.getColor(R.styleable.RingProgressBar_rpb_fgColor, DEFAULT_FG_COLOR);
        mBgColor = ta.getColor(R.styleable.RingProgressBar_rpb_bgColor, DEFAULT_BG_COLOR);
        strokeWidth = ta.getDimension(R.styleable.RingProgressBar_rpb_strokeWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        showPercent = ta.getBoolean(R.styleable.RingProgressBar_rpb_showPercent, true);

        mPerCentTextSize = ta.getDimension(R.styleable.RingProgressBar_rpb_perTextSize, 10);
        mPerCentTextColor = ta.getColor(R.styleable.RingProgressBar_rpb_perTextColor, mFgColor);

        mPercentLabel = ta.getString(R.styleable.RingProgressBar_rpb_percent_label);
        mPercentTotalLabel = ta.getString(R.styleable.RingProgressBar_rpb_percent_total_label);

        isShowTxtAnim = ta.getBoolean(R.styleable.RingProgressBar_rpb_showTxtAnim, true);

        setPerCent(ta.getInteger(R.styleable.RingProgressBar_rpb_per, 0));
        ta.recycle();
    }

    private LinearLayout.LayoutParams getDefaultLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    /**
     * Shows exactly one of the two text blocks: the percent text when true, the value/total stack
     * when false.
     */
    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
        percentLayoutView.setVisibility(showPercent ? View.VISIBLE : View.GONE);
        innerTextLayout.setVisibility(!showPercent ? View.VISIBLE : View.GONE);
    }

    /**
     * True hides the total value and the total label, leaving only the current value and its
     * label.
     */
    public void setOnlyShowCurrentProgress(boolean onlyShowCurrentProgress) {
        this.onlyShowCurrentProgress = onlyShowCurrentProgress;
        txtTotalProgressValue.setVisibility(onlyShowCurrentProgress ? View.GONE : View.VISIBLE);
        txtTotalProgressLabel.setVisibility(!onlyShowCurrentProgress ? View.VISIBLE : View.GONE);
    }

    public boolean isOnlyShowCurrentProgress() {
        return onlyShowCurrentProgress;
    }

    public boolean isShowPercent() {
        return showPercent;
    }

    /**
     * For 75 this builds "75%" and doubles the size of "75" only; the span stops one character
     * before the end, so the percent sign keeps the base size.
     */
    private void setPerText(int per) {
        String text = per + "%";
        Spannable spanText = new Spannable.Factory().newSpannable(text);
        spanText.setSpan(new RelativeSizeSpan(2f), 0, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPerCent.setText(spanText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is created on the first draw and reused; drawSectorProgressBar resets its
        // color and stroke width on every frame.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setFilterBitmap(true);
        }
        drawSectorProgressBar(canvas, mPaint);

        // Children are drawn after onDraw returns, so the text views appear on top of the ring.
        super.onDraw(canvas);
    }

    private void drawSectorProgressBar(Canvas canvas, Paint paint) {
        // This is integer math: 75 percent gives 75*360/100 = 270 degrees, and 33 gives 11880/100
        // truncated to 118.
        final int sweepAngle = mDrawPerCent * 360 / 100;
        final int mStartAngle = 0;
        final int w = (int) strokeWidth;
        // The bounds are inset by a full stroke width on each side, and the stroke is centered on
        // the path, so half a stroke of margin stays inside the view.
        final RectF oval = new RectF(w, w, getWidth() - w, getHeight() - w);

        paint.setStrokeWidth(w);

        // 绘制背景扇形
        paint.setColor(mBgColor);
        // A start of -90 puts the arc's origin at twelve o'clock, so progress grows clockwise from
        // the top. The full background circle is drawn first so the progress arc paints over it.
        drawCornerArc(oval, mStartAngle - 90, 360f, w >> 1, canvas, paint);

        // 绘制进度
        paint.setColor(mFgColor);
        drawCornerArc(oval, mStartAngle - 90, sweepAngle, w >> 1, canvas, paint);
    }

    private void drawCornerArc(RectF oval, float mStartAngle, float sweepAngle, int offset, Canvas canvas, Paint paint) {
        canvas.drawArc(oval, mStartAngle, sweepAngle, false, paint);
    }

    /**
     * Stores the target and starts a loop only when none is running. While isPlaying is true, the
     * running loop reads mPerCent each frame and heads for the new value. A zero target still
     * posts one pass to refresh the text but leaves isPlaying false.
     */
    public void setPerCent(int per) {
        this.mPerCent = per;
        Log.e("DDDD", "isPlaying=" + isPlaying + ",per=" + per);
        if (!isPlaying) {
            if (per > 0) {
                isPlaying = true;
            }
            // post never runs the step synchronously, so it executes after the constructor's
            // initView has created mTvPerCent.
            post(mDrawRunnable);
        }
    }

    /**
     * Shows both numbers formatted by getFloatDec and animates to the truncated percent: 3 of 4
     * gives 75, 2 of 3 gives 66. With a zero total, the float division yields infinity or NaN,
     * which the int cast turns into Integer.MAX_VALUE or 0.
     */
    public void setProgress(float value, float totalValue) {

        txtProgressValue.setText(getFloatDec(value));
        txtTotalProgressValue.setText(getFloatDec(totalValue));
        int percent = (int) (value * 100f / totalValue);
        setPerCent(percent);
    }

    /**
     * Rounds half-up to two decimals and drops a zero fraction: 3.0 gives "3", 2.456 gives "2.46".
     */
    public static String getFloatDec(float f) {
        BigDecimal b = new BigDecimal(f);
        float f2 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        if (isDec(f2)) {
            return String.valueOf((int) f2);
        }
        return String.valueOf(f2);
    }

    /**
     * True when f has no fraction at hundredths precision: for 3.0, 300 == 300; for 2.5, 200 !=
     * 250.
     */
    private static boolean isDec(float f) {
        int d = (int) f;
        return (d * 100) == ((int) (f * 100));
    }

    /**
     * resId names a dimension resource; its pixel value replaces the attribute size, using the
     * pixel unit.
     */
    public void setPerCentTextSize(int resId) {
        mTvPerCent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId));
    }

    private TextView mTvPerCent;
    private float mPerCentTextSize;
    private float mProgressValueTextSize = 37;
    private float mProgressLabelTextSize = 11;
    private LinearLayout percentLayoutView;
    private LinearLayout innerTextLayout;
    private int mPerCentTextColor;
    private boolean showPercent = false;
    private TextView txtProgressValue;
    private TextView txtProgressLabel;
    private TextView txtTotalProgressValue;
    private TextView txtTotalProgressLabel;
    private boolean onlyShowCurrentProgress = false;
    private static final int DEFAULT_FG_COLOR = 0xFFFFB819;
    private static final int DEFAULT_BG_COLOR = 0x4DD9D9D9;
    private float strokeWidth;
    private boolean isShowTxtAnim;
    private int mFgColor;
    private String mPercentLabel;

    private String mPercentTotalLabel;

    private int mBgColor;

    /**
     * The percentage currently drawn, and shown as text while animating; it steps toward mPerCent.
     */
    private int mDrawPerCent;

    private int mPerCent;

    private Paint mPaint;

    /**
     * True while the step loop keeps reposting itself; setPerCent checks it so it never posts a
     * second loop.
     */
    private boolean isPlaying;

    /**
     * Each pass moves mDrawPerCent by an eighth of the gap plus one and clamps it so it never
     * passes mPerCent. Going from 0 to 75, the steps are 10, 9, 8 and so on, giving 10, 19, 27
     * until it lands on 75. Each pass updates the text and redraws.
     */
    private final Runnable mDrawRunnable = new Runnable() {

        @Override
        public void run() {
            Log.i("DDDD", "mDrawPerCent=" + mDrawPerCent + ",mPerCent=" + mPerCent);
            if (mDrawPerCent < mPerCent) {
                mDrawPerCent += ((mPerCent - mDrawPerCent) >> 3) + 1;
                if (mDrawPerCent > mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            } else if (mDrawPerCent > mPerCent) {
                mDrawPerCent -= ((mDrawPerCent - mPerCent) >> 3) + 1;
                if (mDrawPerCent < mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            }
            Log.i("DDDD", "isShowTxtAnim=" + RingProgressBar.this.isShowTxtAnim + ",mDrawPerCent=" + mDrawPerCent + ",mPerCent=" + mPerCent);
            // With isShowTxtAnim off, the text jumps straight to the target while the ring still
            // animates.
            setPerText(isShowTxtAnim ? mDrawPerCent : mPerCent);
            invalidate();
            if (mDrawPerCent != mPerCent) {
                final int POST_FRAME_MS = 30;
                postDelayed(this, POST_FRAME_MS);
            } else {
                // Clearing the flag lets the next setPerCent post a fresh loop.
                isPlaying = false;
                Log.i("DDDD", "isPlaying = false,,,==" + isPlaying);
            }
        }
    };

}
