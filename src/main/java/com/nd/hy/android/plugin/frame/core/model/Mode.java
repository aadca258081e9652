/*
 * Immutable value compared by PluginApplication after each layout of the root view. A new mode is
 * delivered only when width, height or full-screen state differ from the last one.
 */
package com.nd.hy.android.plugin.frame.core.model;

/**
 * 应用的显示模式：应用区域的大小以及是否全屏。大小或全屏状态变化时插件收到 onModeChanged。
 */
public class Mode {

    private final int mWidth;
    private final int mHeight;
    private final boolean mFullScreen;

    public Mode(int width, int height, boolean fullScreen) {
        mWidth = width;
        mHeight = height;
        mFullScreen = fullScreen;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Mode)) {
            return false;
        }
        Mode mode = (Mode) o;
        return mWidth == mode.mWidth && mHeight == mode.mHeight && mFullScreen == mode.mFullScreen;
    }

    @Override
    public int hashCode() {
        // Consistent with equals. Example: 1080x600 full screen gives (1080*31+600)*2+1 = 68161.
        return (mWidth * 31 + mHeight) * 2 + (mFullScreen ? 1 : 0);
    }
}
