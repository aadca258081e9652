/*
 * Current page indicator: a large indicator that always reports itself visible when needed.
 */
package com.nd.hy.android.video.doc.indicator;

import com.nd.hy.android.video.core.indicators.LargeIndicator;

/**
 * 当前文档页
 */
public class PageNumberIndicator extends LargeIndicator {

    @Override
    public boolean isVisibleAlwaysIfNeed() {
        return true;
    }
}
