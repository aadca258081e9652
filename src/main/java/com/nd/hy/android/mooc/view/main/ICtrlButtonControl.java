/*
 * Single-method callback through which a caller passes a count and a type to an implementer.
 */
package com.nd.hy.android.mooc.view.main;

public interface ICtrlButtonControl {
    void setCtrlButtonCount(int count, int type);
}
