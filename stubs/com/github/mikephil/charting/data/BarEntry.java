/*
 * Small replacement of MPAndroidChart's com.github.mikephil.charting.data.BarEntry (the library is not served):
 * an Entry (value + x index) as the app creates it.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
