/*
 * Callback for reacting to a back press.
 */
package com.nd.hy.android.mooc.view.major;

public interface IBackPressListener {
    void onBackPress();
}
