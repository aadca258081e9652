/*
 * Reader plugin that adds nothing to ReaderPlugin; it only passes its plugin context and entry up
 * to the base constructor.
 */
package com.nd.hy.android.reader.plugins.setting;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

public class SettingPlugin extends ReaderPlugin {

    public SettingPlugin(PluginContext pluginContext, PluginEntry aPluginEntry) {
        super(pluginContext, aPluginEntry);
    }

}
