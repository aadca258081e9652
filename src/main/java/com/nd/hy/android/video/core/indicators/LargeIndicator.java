/*
 * Indicator that, on a mode change, makes a plugin visible only when its plugin context reports
 * full screen.
 */
package com.nd.hy.android.video.core.indicators;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

/**
 * 只在全屏（大屏）时显示
 */
public class LargeIndicator extends AbsIndicator {

    @Override
    protected boolean getVisibleOnModeChanged(Plugin plugin) {
        return plugin.getPluginContext().isFullScreen();
    }
}
