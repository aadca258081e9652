/*
 * Holds one series for the radar chart: its entries, label and drawing style. Chart code reads the
 * values through package-private getters, and callers change them through public setters. getYMax
 * scans the entries for the largest value in the series.
 */
package com.nd.hy.android.mooc.view.widget.chart;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * 雷达图的一组数据（如"个人得分"、"班级平均分"）及其绘制样式
 */
public class MineRadarDataSet {

    /**
     * The caller's list is kept as given, so later changes to it show up in this series.
     */
    private List<Entry> mEntries;

    private String mLabel;

    private int mColor = 0xff22a9a4;

    private float mLineWidth = 1f;

    private boolean mDrawValues = true;

    private boolean mDrawHighlightIndicators = true;

    private boolean mDrawVerticalHighlightIndicator = true;

    private float mValueTextSize = 10f;

    private int mValueTextColor = 0xff000000;

    private float mCircleSize = 4f;

    private float mCircleHoleSize = 2f;

    /**
     * @param entries 各维度的值（xIndex 对应维度序号）
     * @param label   数据组名称
     */
    public MineRadarDataSet(List<Entry> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    List<Entry> getEntries() {
        return mEntries;
    }

    String getLabel() {
        return mLabel;
    }

    int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    float getLineWidth() {
        return mLineWidth;
    }

    /**
     * @param lineWidth 连线宽度(px)
     */
    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    boolean isDrawValues() {
        return mDrawValues;
    }

    /**
     * 是否在顶点处显示数值
     */
    public void setDrawValues(boolean drawValues) {
        mDrawValues = drawValues;
    }

    /**
     * 点选顶点时是否画十字高亮线（本图表不做点选高亮，只记录设置）
     */
    public void setDrawHighlightIndicators(boolean draw) {
        mDrawHighlightIndicators = draw;
    }

    /**
     * 高亮时是否画竖直的高亮线（本图表不做点选高亮，只记录设置）
     */
    public void setDrawVerticalHighlightIndicator(boolean draw) {
        mDrawVerticalHighlightIndicator = draw;
    }

    float getValueTextSize() {
        return mValueTextSize;
    }

    /**
     * @param size 数值文字大小(px)
     */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    float getCircleSize() {
        return mCircleSize;
    }

    /**
     * @param size 顶点圆点半径(px)
     */
    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    float getCircleHoleSize() {
        return mCircleHoleSize;
    }

    /**
     * @param size 顶点圆点中间空心部分的半径(px)
     */
    public void setCircleHoleSize(float size) {
        mCircleHoleSize = size;
    }

    /**
     * 本组数据的最大值
     */
    float getYMax() {
        float max = 0f;
        // Reads Entry.getVal from the chart library; starting at 0 means an empty or all-negative
        // set gives 0, e.g. values 3, 7, 5 give 7.
        for (Entry entry : mEntries) {
            max = Math.max(max, entry.getVal());
        }
        return max;
    }
}
