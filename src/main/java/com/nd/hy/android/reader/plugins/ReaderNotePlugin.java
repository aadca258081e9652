/*
 * Adds nothing to ReaderPlugin; all reader callbacks keep their empty default bodies.
 */
package com.nd.hy.android.reader.plugins;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

public class ReaderNotePlugin extends ReaderPlugin {

    public ReaderNotePlugin(PluginContext pluginContext, PluginEntry PluginEntry) {
        super(pluginContext, PluginEntry);
    }
}
