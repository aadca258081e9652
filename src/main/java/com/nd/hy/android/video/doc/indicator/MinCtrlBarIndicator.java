/*
 * Small control bar indicator: a large indicator that always reports itself visible when needed.
 */
package com.nd.hy.android.video.doc.indicator;

import com.nd.hy.android.video.core.indicators.LargeIndicator;

/**
 * 小控制栏
 */
public class MinCtrlBarIndicator extends LargeIndicator {
    @Override
    public boolean isVisibleAlwaysIfNeed() {
        return true;
    }
}
