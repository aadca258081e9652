/*
 * Gives plugins access to one IPluginApplication. It owns that application's PluginManager and
 * forwards context, full-screen and finish calls directly to the application. PluginApplication
 * creates a new instance on every start, so a manager lives for one run.
 */
package com.nd.hy.android.plugin.frame.core;

import android.content.Context;

import com.nd.hy.android.plugin.frame.IPluginApplication;

/**
 * 插件对应用的访问入口。
 */
public class PluginContext {

    private final IPluginApplication mApplication;
    private final PluginManager mPluginManager;

    public PluginContext(IPluginApplication application) {
        mApplication = application;
        // The manager is created here and keeps this context, so plugins reach the application
        // through getPluginManager().getPluginContext() as well.
        mPluginManager = new PluginManager(this);
    }

    /**
     * @return 插件所在的应用（ReaderPlayer、VideoPlayer ...）
     */
    public IPluginApplication get() {
        return mApplication;
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    public Context getContext() {
        return mApplication.getContext();
    }

    public boolean isFullScreen() {
        return mApplication.isFullScreen();
    }

    public void setFullScreen(boolean fullScreen) {
        mApplication.setFullScreen(fullScreen);
    }

    public void finish() {
        mApplication.finish();
    }
}
