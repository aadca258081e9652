/*
 * Indicator that stays eligible for display at all times and is shown after a mode change only
 * when the app height differs noticeably from the window height.
 */
package com.nd.hy.android.reader.core.indicator;

import android.graphics.Point;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

public class RotateVisibleIndicator extends AbsIndicator {

    @Override
    public boolean isVisibleAlwaysIfNeed() {
        return true;
    }

    @Override
    public boolean getVisibleOnModeChanged(Plugin plugin) {

        // A gap of more than 150 between app height and window height counts as a resized or
        // rotated layout; for example, an app height of 1000 against a window height of 1800 gives
        // 800, so the indicator is shown.
        Point widowSize = getWindowSize(plugin);
        return Math.abs(plugin.getAppHeight() - widowSize.y) > 150;
    }

}
