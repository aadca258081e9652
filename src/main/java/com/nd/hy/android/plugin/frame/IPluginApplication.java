/*
 * Abstract contract that a plugin-hosted application fulfils. start, stop and finish control its
 * life. The getters give plugins its id, host context, fragment manager, plugin manager,
 * full-screen state, on-screen area and arguments. PluginApplication calls these to run it.
 */
package com.nd.hy.android.plugin.frame;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.core.PluginManager;

/**
 * 插件化应用（阅读器、播放器）的基类：应用标识以及提供给插件的宿主服务。
 */
public abstract class IPluginApplication {

    /**
     * 启动应用：按插件配置创建插件并放入容器
     */
    public abstract void start();

    /**
     * 停止应用：销毁插件并移出容器
     */
    public abstract void stop();

    /**
     * 关闭应用（交给宿主处理）
     */
    public abstract void finish();

    /**
     * PluginApplication uses this as the key in PluginServices, so two running applications with
     * the same id overwrite each other's entry.
     */
    public abstract String getAppId();

    public abstract Context getContext();

    public abstract FragmentManager getFragmentManager();

    public abstract PluginManager getPluginManager();

    /**
     * Read on every layout pass of the root view to build a Mode; flipping it changes the mode
     * just as a resize does.
     */
    public abstract boolean isFullScreen();

    public abstract void setFullScreen(boolean fullScreen);

    /**
     * @return 应用区域的宽度(px)
     */
    public abstract int getWidth();

    /**
     * @return 应用区域的高度(px)
     */
    public abstract int getHeight();

    /**
     * @return 应用区域在屏幕上的位置 {x, y}
     */
    public abstract int[] getLocationOnScreen();

    public abstract void setArguments(Bundle args);

    public abstract Bundle getArguments();
}
