/*
 * Holds the dimension names and a mutable list of data sets for the radar chart, and computes the
 * overall maximum across the sets.
 */
package com.nd.hy.android.mooc.view.widget.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图的数据：各维度的名称和要显示的数据组（可动态添加/移除数据组来显示/隐藏）
 */
public class MineRadarData {

    private String[] mXVals;

    private List<MineRadarDataSet> mDataSets;

    /**
     * @param xVals    各维度名称（图表按最长的名称为标签预留空间）
     * @param dataSets 数据组
     */
    public MineRadarData(String[] xVals, List<MineRadarDataSet> dataSets) {
        mXVals = xVals;
        // Copied so addDataSet and removeDataSet change only this list, not the caller's.
        mDataSets = new ArrayList<>(dataSets);
    }

    String[] getXVals() {
        return mXVals;
    }

    List<MineRadarDataSet> getDataSets() {
        return mDataSets;
    }

    public void addDataSet(MineRadarDataSet dataSet) {
        // Duplicates are detected with equals, which MineRadarDataSet does not override here, so
        // this is identity.
        if (!mDataSets.contains(dataSet)) {
            mDataSets.add(dataSet);
        }
    }

    public void removeDataSet(MineRadarDataSet dataSet) {
        mDataSets.remove(dataSet);
    }

    /**
     * 所有数据组中的最大值
     */
    float getYMax() {
        // Starts at 0, so no sets, or only negative values, give 0.
        float max = 0f;
        for (MineRadarDataSet dataSet : mDataSets) {
            max = Math.max(max, dataSet.getYMax());
        }
        return max;
    }
}
