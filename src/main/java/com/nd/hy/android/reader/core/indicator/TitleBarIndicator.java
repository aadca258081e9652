/*
 * Title-bar indicator that picks a compact or full layout from how far the app height falls short
 * of the window height, and is visible after every mode change.
 */
package com.nd.hy.android.reader.core.indicator;

import android.graphics.Point;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;
import com.nd.hy.reader.R;

public class TitleBarIndicator extends AbsIndicator {

    @Override
    public int genLayoutId(Plugin plugin) {
        Point widowSize = getWindowSize(plugin);
        int contextHeight = plugin.getAppHeight();
        // Uses the mini layout when the gap exceeds a third of the window height; with a window
        // height of 1800 the limit is 600, so an app height of 1000 (gap 800) gets the mini bar
        // and 1500 (gap 300) gets the full one.
        return Math.abs(contextHeight - widowSize.y) > widowSize.y / 3 ? R.layout.reader_title_bar_mini : R.layout.reader_title_bar;
    }

    @Override
    protected boolean getVisibleOnModeChanged(Plugin plugin) {
        return true;
    }
}
