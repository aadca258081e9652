/*
 * Loading indicator shown after a mode change only when the plugin has both a nonzero width and a
 * nonzero height.
 */
package com.nd.hy.android.video.doc.indicator;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

public class DocLoadingIndicator extends AbsIndicator {

    @Override
    protected boolean getVisibleOnModeChanged(Plugin plugin) {
        return plugin.getAppWidth() != 0 && plugin.getAppHeight() != 0;
    }
}
