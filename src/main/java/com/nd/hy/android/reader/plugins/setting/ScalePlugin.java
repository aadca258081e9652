/*
 * Reader plugin with no behavior of its own; everything comes from ReaderPlugin, built with the
 * given plugin context and entry.
 */
package com.nd.hy.android.reader.plugins.setting;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

public class ScalePlugin extends ReaderPlugin {

    public ScalePlugin(PluginContext pluginContext, PluginEntry aPluginEntry) {
        super(pluginContext, aPluginEntry);
    }

}
