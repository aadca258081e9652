/*
 * VideoPlugin with no behaviour of its own; everything comes from the base class defaults.
 */
package com.nd.hy.android.video.plugins.entry;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;

/**
 * 播放器入口插件：播放器的底层布局，其它插件放在它的容器中
 */
public class EntryPlugin extends VideoPlugin {

    public EntryPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }
}
