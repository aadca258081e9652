/*
 * Callbacks a presenter uses to show, hide and query a title bar.
 */
package com.nd.hy.android.mooc.view.resource.exercise.prepare;

public interface ITitleBarView {
    void showTitleBar();

    void hideTitleBar();

    boolean isTitleBarVisible();

}
