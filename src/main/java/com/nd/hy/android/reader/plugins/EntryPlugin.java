/*
 * Reader plugin with no behaviour of its own; every callback keeps the ReaderPlugin defaults, and
 * TAG gives it a fixed name.
 */
package com.nd.hy.android.reader.plugins;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

public class EntryPlugin extends ReaderPlugin {

    public static final String TAG = "EntryPlugin";

    public EntryPlugin(PluginContext pluginContext, PluginEntry PluginEntry) {
        super(pluginContext, PluginEntry);
    }

}
