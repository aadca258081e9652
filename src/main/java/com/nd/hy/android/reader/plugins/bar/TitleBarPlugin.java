/*
 * Abstract base for title bar plugins: a reader plugin that must also handle the tool bar
 * callbacks, which concrete subclasses have to implement.
 */
package com.nd.hy.android.reader.plugins.bar;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.listener.OnToolBarListener;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

/**
 * 标题栏插件基类：监听工具栏的显示、隐藏
 */
public abstract class TitleBarPlugin extends ReaderPlugin implements OnToolBarListener {

    public TitleBarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }
}
