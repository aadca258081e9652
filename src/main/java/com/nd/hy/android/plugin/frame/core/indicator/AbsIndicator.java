/*
 * Base for a plugin indicator. Subclasses decide visibility after a mode change. They may override
 * whether a visible plugin is forced to show and which layout to use. By default the layout is the
 * entry's configured one.
 */
package com.nd.hy.android.plugin.frame.core.indicator;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.nd.hy.android.plugin.frame.core.Plugin;

/**
 * 指示器：决定插件在应用模式变化后是否可见、使用哪个布局。
 */
public abstract class AbsIndicator {

    /**
     * @return 新模式下插件是否可以显示
     */
    protected abstract boolean getVisibleOnModeChanged(Plugin plugin);

    /**
     * @return 可以显示时是否总是显示（即使之前是隐藏的）
     */
    public boolean isVisibleAlwaysIfNeed() {
        // Default: a plugin hidden before the mode change stays hidden.
        return false;
    }

    /**
     * @return 当前模式下插件使用的布局
     */
    public int genLayoutId(Plugin plugin) {
        // Default returns the configured layout, 0 when the entry has none.
        return plugin.getPluginEntry().layout;
    }

    public boolean isVisibleOnModeChanged(Plugin plugin) {
        return getVisibleOnModeChanged(plugin);
    }

    /**
     * @return 窗口（屏幕）大小
     */
    protected Point getWindowSize(Plugin plugin) {
        // Size of the whole default display, not of the application area returned by getWidth and
        // getHeight.
        WindowManager wm = (WindowManager) plugin.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size;
    }
}
