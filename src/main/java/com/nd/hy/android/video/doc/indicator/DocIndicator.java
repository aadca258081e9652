/*
 * Document indicator: a large indicator that always reports itself visible when needed.
 */
package com.nd.hy.android.video.doc.indicator;

import com.nd.hy.android.video.core.indicators.LargeIndicator;

/**
 * 文档指示器
 */
public class DocIndicator extends LargeIndicator {
    @Override
    public boolean isVisibleAlwaysIfNeed() {
        return true;
    }
}
