/*
 * Indicator whose visibility after a mode change follows the plugin context's full-screen flag, so
 * it is shown only in full-screen mode.
 */
package com.nd.hy.android.reader.core.indicator;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

public class LargeIndicator extends AbsIndicator {
    @Override
    protected boolean getVisibleOnModeChanged(Plugin plugin) {
        return plugin.getPluginContext().isFullScreen();
    }
}
