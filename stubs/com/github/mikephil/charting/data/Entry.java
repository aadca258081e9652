/*
 * Small replacement of MPAndroidChart's com.github.mikephil.charting.data.Entry (the library is not served):
 * one chart value and the x index it belongs to, with only the members this app calls.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private float mVal;

    private int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
