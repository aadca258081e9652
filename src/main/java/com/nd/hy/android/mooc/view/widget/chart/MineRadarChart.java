/*
 * Custom View that draws a radar chart from a MineRadarData. onDraw checks for data, sizes the web
 * from the view and the longest xVal, then draws the web, each data set, scale values, dimension
 * labels, description and legend in that order, so later items paint over earlier ones. Every
 * point comes from pointX/pointY, given a centre, a distance and an angle that starts at
 * mRotationAngle and grows by 360/count per dimension. The inner YAxis, XAxis and Legend objects
 * hold settings that the drawing methods read directly. Touch dragging changes mRotationAngle and
 * redraws.
 */
package com.nd.hy.android.mooc.view.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * 能力雷达图：各维度从正上方开始顺时针均匀分布，
 * 画出蛛网（辐射线 + 各刻度的多边形）、每组数据的折线多边形和顶点圆点，以及维度标签。
 * <ul>
 *     <li>标签空间按 {@link MineRadarData#getXVals()} 中最长的名称预留；</li>
 *     <li>显示的标签文字由 {@link #setLabels(String[])} 指定，可含换行，未指定时用 xVals。</li>
 * </ul>
 */
public class MineRadarChart extends View {

    /**
     * 270 degrees points straight up because screen y grows downward: sin(270°) = -1 puts the
     * first dimension above the centre, and increasing angles then run clockwise.
     */
    private static final float START_ANGLE = 270f;

    private static final int DEFAULT_LABEL_COLOR = 0xff333333;

    private final Paint mWebPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The same text paint is reused for no-data text, values, scale labels, dimension labels,
     * description and legend; each step sets size, colour and alignment before drawing.
     */
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Path is reused for every web ring and every data polygon, and each of them resets it
     * first.
     */
    private final Path mPath = new Path();

    /**
     * These are created in field initializers, which run after the View super constructor, so the
     * sp2px/dp2px calls in the inner classes can already reach getResources.
     */
    private final YAxis mYAxis = new YAxis();
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();

    private MineRadarData mData;

    private String[] mLabels;

    private String mDescription = "";

    private String mNoDataText = "";

    private int mWebColor = 0xffcccccc;
    private int mWebColorInner = 0xffcccccc;
    /**
     * Stored in pixels; init and the setters convert from dp.
     */
    private float mWebLineWidth;
    private float mWebLineWidthInner;

    private boolean mRotationEnabled = true;

    /** 旋转角度（拖动旋转时改变） */
    private float mRotationAngle = START_ANGLE;

    /**
     * Difference between the finger's angle and mRotationAngle at ACTION_DOWN, kept so the chart
     * turns by how far the finger moves instead of jumping to the finger.
     */
    private float mTouchStartAngle;

    public MineRadarChart(Context context) {
        super(context);
        init();
    }

    public MineRadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MineRadarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mWebLineWidth = dp2px(1f);
        mWebLineWidthInner = dp2px(1f);
        mWebPaint.setStyle(Paint.Style.STROKE);
        // mDataPaint is switched to FILL for dots and legend squares, and drawDataSet sets STROKE
        // again before each polygon.
        mDataPaint.setStyle(Paint.Style.STROKE);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public MineRadarData getData() {
        return mData;
    }

    public void setData(MineRadarData data) {
        mData = data;
        invalidate();
    }

    /**
     * 显示的维度标签（可含换行）
     */
    public void setLabels(String[] labels) {
        mLabels = labels;
        invalidate();
    }

    /**
     * 右下角的描述文字，空则不显示
     */
    public void setDescription(String description) {
        // Unlike setData and setLabels, this and the other plain setters below do not call
        // invalidate, so a change appears on the next redraw.
        mDescription = description;
    }

    /**
     * 没有数据时显示的文字
     */
    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** 辐射线颜色 */
    public void setWebColor(int color) {
        mWebColor = color;
    }

    /** 刻度多边形颜色 */
    public void setWebColorInner(int color) {
        mWebColorInner = color;
    }

    /** 辐射线宽度(dp) */
    public void setWebLineWidth(float width) {
        mWebLineWidth = dp2px(width);
    }

    /** 刻度多边形线宽(dp) */
    public void setWebLineWidthInner(float width) {
        mWebLineWidthInner = dp2px(width);
    }

    /**
     * 是否允许拖动旋转
     */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    // ------------------------------------------------------------------ 绘制

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no dimensions there is nothing to lay out, so only the optional no-data text is
        // drawn, centred in the whole view.
        if (mData == null || mData.getXVals() == null || mData.getXVals().length == 0) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mTextPaint.setColor(DEFAULT_LABEL_COLOR);
                mTextPaint.setTextSize(mXAxis.mTextSize);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        int count = mData.getXVals().length;
        float sliceAngle = 360f / count;
        // Centre of the area inside the padding.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = getRadius();
        // Labels can take all the space on a small view and make the radius zero or negative; in
        // that case nothing is drawn.
        if (radius <= 0) {
            return;
        }
        // An axis maximum above 0 takes precedence; the unset value -1 falls back to the data's
        // largest value. A non-positive result becomes 1 so every division by yMax stays finite.
        float yMax = mYAxis.mAxisMaxValue > 0 ? mYAxis.mAxisMaxValue : mData.getYMax();
        if (yMax <= 0) {
            yMax = 1f;
        }

        drawWeb(canvas, cx, cy, radius, count, sliceAngle);
        for (MineRadarDataSet dataSet : mData.getDataSets()) {
            drawDataSet(canvas, dataSet, cx, cy, radius, sliceAngle, yMax);
        }
        drawYLabels(canvas, cx, cy, radius, yMax);
        drawXLabels(canvas, cx, cy, radius, count, sliceAngle);
        drawDescription(canvas);
        drawLegend(canvas);
    }

    /**
     * 蛛网半径：四周按最长的维度名称预留标签空间
     */
    private float getRadius() {
        // Example at density 2 (6dp = 12px): a 400x300 px view without padding, a longest label of
        // 60 px and a line height of 30 px gives width 400 - (60 + 12) * 2 = 256 and height 300 -
        // 30 * 4 = 180, so the radius is 90. The space is measured on xVals even when setLabels
        // supplies other text.
        mTextPaint.setTextSize(mXAxis.mTextSize);
        float maxLabelWidth = 0f;
        for (String xVal : mData.getXVals()) {
            if (xVal != null) {
                maxLabelWidth = Math.max(maxLabelWidth, mTextPaint.measureText(xVal));
            }
        }
        float lineHeight = mTextPaint.getFontSpacing();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - (maxLabelWidth + dp2px(6)) * 2;
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - lineHeight * 4;
        return Math.min(width, height) / 2f;
    }

    /**
     * Polar-to-screen conversion; with y pointing downward, angle 0 points right and 90 points
     * down.
     */
    private float pointX(float cx, float distance, float angle) {
        return (float) (cx + distance * Math.cos(Math.toRadians(angle)));
    }

    private float pointY(float cy, float distance, float angle) {
        return (float) (cy + distance * Math.sin(Math.toRadians(angle)));
    }

    private void drawWeb(Canvas canvas, float cx, float cy, float radius, int count, float sliceAngle) {
        // 辐射线
        mWebPaint.setColor(mWebColor);
        mWebPaint.setStrokeWidth(mWebLineWidth);
        // One spoke per dimension from the centre to the full radius.
        for (int i = 0; i < count; i++) {
            float angle = mRotationAngle + sliceAngle * i;
            canvas.drawLine(cx, cy, pointX(cx, radius, angle), pointY(cy, radius, angle), mWebPaint);
        }
        // 刻度多边形
        mWebPaint.setColor(mWebColorInner);
        mWebPaint.setStrokeWidth(mWebLineWidthInner);
        // Example: a label count of 6 gives 5 levels, so rings are drawn at 1/5, 2/5 up to 5/5 of
        // the radius.
        int levels = mYAxis.getLevels();
        for (int level = 1; level <= levels; level++) {
            float r = radius * level / levels;
            mPath.reset();
            for (int i = 0; i < count; i++) {
                float angle = mRotationAngle + sliceAngle * i;
                if (i == 0) {
                    mPath.moveTo(pointX(cx, r, angle), pointY(cy, r, angle));
                } else {
                    mPath.lineTo(pointX(cx, r, angle), pointY(cy, r, angle));
                }
            }
            mPath.close();
            canvas.drawPath(mPath, mWebPaint);
        }
    }

    private void drawDataSet(Canvas canvas, MineRadarDataSet dataSet, float cx, float cy,
                             float radius, float sliceAngle, float yMax) {
        List<Entry> entries = dataSet.getEntries();
        if (entries == null || entries.isEmpty()) {
            return;
        }
        float[] xs = new float[entries.size()];
        float[] ys = new float[entries.size()];
        mPath.reset();
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            // The value is capped at yMax so a point never lands outside the web; for example,
            // radius 90, yMax 100 and value 40 give distance 36.
            float distance = radius * Math.min(entry.getVal(), yMax) / yMax;
            // The angle comes from the entry's xIndex rather than its list position, while the
            // polygon joins points in list order.
            float angle = mRotationAngle + sliceAngle * entry.getXIndex();
            xs[i] = pointX(cx, distance, angle);
            ys[i] = pointY(cy, distance, angle);
            if (i == 0) {
                mPath.moveTo(xs[i], ys[i]);
            } else {
                mPath.lineTo(xs[i], ys[i]);
            }
        }
        mPath.close();
        mDataPaint.setStyle(Paint.Style.STROKE);
        mDataPaint.setColor(dataSet.getColor());
        mDataPaint.setStrokeWidth(dataSet.getLineWidth());
        canvas.drawPath(mPath, mDataPaint);

        // 顶点圆点（空心部分为白色）
        mDataPaint.setStyle(Paint.Style.FILL);
        // A dot is a filled circle in the set's colour with a white circle of hole size on top;
        // the hole is only drawn when the dot size is above 0.
        for (int i = 0; i < xs.length; i++) {
            if (dataSet.getCircleSize() > 0) {
                mDataPaint.setColor(dataSet.getColor());
                canvas.drawCircle(xs[i], ys[i], dataSet.getCircleSize(), mDataPaint);
                if (dataSet.getCircleHoleSize() > 0) {
                    mDataPaint.setColor(0xffffffff);
                    canvas.drawCircle(xs[i], ys[i], dataSet.getCircleHoleSize(), mDataPaint);
                }
            }
        }

        if (dataSet.isDrawValues()) {
            mTextPaint.setColor(dataSet.getValueTextColor());
            mTextPaint.setTextSize(dataSet.getValueTextSize());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < xs.length; i++) {
                // Value text is centred horizontally above its dot; the baseline is raised by the
                // dot size and the text descent so the text clears the dot.
                canvas.drawText(formatValue(entries.get(i).getVal()), xs[i],
                        ys[i] - dataSet.getCircleSize() - mTextPaint.descent(), mTextPaint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, float cx, float cy, float radius, float yMax) {
        if (!mYAxis.mDrawLabels) {
            return;
        }
        mTextPaint.setColor(DEFAULT_LABEL_COLOR);
        mTextPaint.setTextSize(mYAxis.mTextSize);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        int levels = mYAxis.getLevels();
        // Starting at level 0 also labels the centre. Labels sit along the first spoke, 2dp to the
        // right; with yMax 100 and 5 levels they read 0, 20, 40, 60, 80, 100.
        for (int level = 0; level <= levels; level++) {
            float r = radius * level / levels;
            canvas.drawText(formatValue(yMax * level / levels), pointX(cx, r, mRotationAngle) + dp2px(2),
                    pointY(cy, r, mRotationAngle), mTextPaint);
        }
    }

    private void drawXLabels(Canvas canvas, float cx, float cy, float radius, int count, float sliceAngle) {
        mTextPaint.setColor(DEFAULT_LABEL_COLOR);
        mTextPaint.setTextSize(mXAxis.mTextSize);
        float lineHeight = mTextPaint.getFontSpacing();
        float gap = dp2px(6);
        for (int i = 0; i < count; i++) {
            // Labels from setLabels are used by index, falling back to xVals when the array is
            // missing or too short; null labels are skipped.
            String label = mLabels != null && i < mLabels.length ? mLabels[i] : mData.getXVals()[i];
            if (label == null) {
                continue;
            }
            String[] lines = label.split("\n");
            float angle = mRotationAngle + sliceAngle * i;
            float x = pointX(cx, radius + gap, angle);
            float y = pointY(cy, radius + gap, angle);
            double cos = Math.cos(Math.toRadians(angle));
            double sin = Math.sin(Math.toRadians(angle));
            // 左侧的标签右对齐，右侧的左对齐，上下方的居中
            Paint.Align align = Math.abs(cos) < 0.1 ? Paint.Align.CENTER : (cos > 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            mTextPaint.setTextAlign(align);
            float blockHeight = lineHeight * lines.length;
            float top;
            // Near-horizontal spokes centre the text block on the point; spokes in the upper half
            // (sin < 0) put the block's bottom at the point, and lower-half spokes put its top
            // there.
            if (Math.abs(sin) < 0.1) {
                top = y - blockHeight / 2;
            } else if (sin < 0) {
                top = y - blockHeight;
            } else {
                top = y;
            }
            for (int l = 0; l < lines.length; l++) {
                float lineX = x;
                if (mXAxis.mAvoidFirstLastClipping) {
                    lineX = clampToView(lines[l], x, align);
                }
                // ascent is negative, so subtracting it turns each line's top edge into its
                // baseline.
                canvas.drawText(lines[l], lineX, top + lineHeight * l - mTextPaint.ascent(), mTextPaint);
            }
        }
    }

    /**
     * 标签超出控件边界时向内移动
     */
    private float clampToView(String text, float x, Paint.Align align) {
        // Example: RIGHT alignment, x = 30 and width 50 give left = -20, so the shift is 20 and
        // the text is drawn from 0 to 50.
        float width = mTextPaint.measureText(text);
        float left;
        if (align == Paint.Align.LEFT) {
            left = x;
        } else if (align == Paint.Align.RIGHT) {
            left = x - width;
        } else {
            left = x - width / 2;
        }
        float shift = 0;
        if (left < 0) {
            shift = -left;
        } else if (left + width > getWidth()) {
            shift = getWidth() - (left + width);
        }
        return x + shift;
    }

    private void drawDescription(Canvas canvas) {
        if (TextUtils.isEmpty(mDescription)) {
            return;
        }
        mTextPaint.setColor(DEFAULT_LABEL_COLOR);
        mTextPaint.setTextSize(mXAxis.mTextSize);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        // Anchored to the bottom-right inside the padding, with the baseline lifted by descent so
        // letters do not cross the padding.
        canvas.drawText(mDescription, getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - mTextPaint.descent(), mTextPaint);
    }

    /**
     * 左下角的图例：每组数据一个色块加名称
     */
    private void drawLegend(Canvas canvas) {
        // Items run left to right from the bottom-left. Each has a square of mFormSize whose
        // bottom sits on the text baseline, then the label; there is 6dp after a square and 12dp
        // after a label. A form size of 0 skips the squares.
        float formSize = mLegend.mFormSize;
        mTextPaint.setTextSize(mLegend.mTextSize);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float x = getPaddingLeft();
        float baseline = getHeight() - getPaddingBottom() - mTextPaint.descent();
        float space = dp2px(6);
        for (MineRadarDataSet dataSet : mData.getDataSets()) {
            if (formSize > 0) {
                mDataPaint.setStyle(Paint.Style.FILL);
                mDataPaint.setColor(dataSet.getColor());
                canvas.drawRect(x, baseline - formSize, x + formSize, baseline, mDataPaint);
                x += formSize + space;
            }
            String label = dataSet.getLabel();
            if (!TextUtils.isEmpty(label)) {
                mTextPaint.setColor(mLegend.mTextColor);
                canvas.drawText(label, x, baseline, mTextPaint);
                x += mTextPaint.measureText(label) + space * 2;
            }
        }
    }

    private static String formatValue(float value) {
        // Whole numbers print without decimals; others are rounded to one decimal, so 3.0 gives
        // "3" and 3.14 gives round(31.4) / 10 = "3.1".
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(Math.round(value * 10) / 10f);
    }

    // ------------------------------------------------------------------ 旋转

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When rotation is disabled or there is no data, the default View touch handling applies.
        if (!mRotationEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        float angle = touchAngle(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartAngle = angle - mRotationAngle;
                // This stops a scrolling parent from taking over the drag while the chart rotates.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: down at 100° with rotation 270 stores -170; moving to 130° gives (130 +
                // 170 + 360) % 360 = 300, so the chart turns the same 30 degrees as the finger.
                mRotationAngle = (angle - mTouchStartAngle + 360f) % 360f;
                invalidate();
                return true;
            // Other actions are also consumed so the whole gesture stays with this view.
            default:
                return true;
        }
    }

    private float touchAngle(float x, float y) {
        // The angle is measured around the centre of the whole view, without padding, and
        // normalised to the range 0 to 360.
        double dx = x - getWidth() / 2f;
        double dy = y - getHeight() / 2f;
        return (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
    }

    // ------------------------------------------------------------------ 坐标轴与图例设置

    /**
     * 数值轴：刻度数、最大值、刻度文字
     */
    public class YAxis {

        private boolean mDrawLabels = true;

        private int mLabelCount = 6;

        /**
         * -1 means not set; onDraw uses the data maximum for any value of 0 or less.
         */
        private float mAxisMaxValue = -1f;

        private float mTextSize = sp2px(10);

        /** 是否画刻度值 */
        public void setDrawLabels(boolean drawLabels) {
            mDrawLabels = drawLabels;
        }

        /**
         * @param count 刻度值个数（含 0），蛛网的层数为 count - 1
         * @param force 是否严格按 count 等分（本图表总是等分）
         */
        public void setLabelCount(int count, boolean force) {
            // Kept at 2 or more so getLevels() is at least 1 and the level / levels divisions
            // never divide by zero.
            mLabelCount = Math.max(2, count);
        }

        /** 轴的最大值，未设置时取数据的最大值 */
        public void setAxisMaxValue(float max) {
            mAxisMaxValue = max;
        }

        /** @param size 刻度文字大小(sp) */
        public void setTextSize(float size) {
            mTextSize = sp2px(size);
        }

        int getLevels() {
            return mLabelCount - 1;
        }
    }

    /**
     * 维度轴（标签）
     */
    public class XAxis {

        private boolean mAvoidFirstLastClipping;

        /**
         * Also sets the size of the no-data and description text, and of the label space that
         * getRadius reserves.
         */
        private float mTextSize = sp2px(12);

        /** 标签超出控件边界时向内移动 */
        public void setAvoidFirstLastClipping(boolean enabled) {
            mAvoidFirstLastClipping = enabled;
        }
    }

    /**
     * 图例
     */
    public class Legend {

        private int mTextColor = DEFAULT_LABEL_COLOR;

        private float mFormSize = dp2px(8);

        private float mTextSize = sp2px(10);

        public void setTextColor(int color) {
            mTextColor = color;
        }

        /** @param size 色块大小(dp) */
        public void setFormSize(float size) {
            mFormSize = dp2px(size);
        }
    }
}
