/*
 * Base for reader plugins that supply a bottom bar view, plus static helpers that find the reader
 * player for an app id and look up the plugin registered under the bottom id. onCreateView
 * inflates the entry's layout, passes it to onBindView so ReaderPlugin keeps it, then to the
 * subclass hook. getBottomView builds that plugin's view before calling onCreated, so the view
 * exists when the plugin looks up its children.
 */
package com.nd.hy.android.reader.plugins;

import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.ReaderPlayer;

public abstract class BottomViewPlugin extends ReaderPlugin {

    public BottomViewPlugin(PluginContext pluginContext, PluginEntry PluginEntry) {
        super(pluginContext, PluginEntry);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container here.
        View dv = inflater.inflate(getPluginEntry().layout, null);
        // Must run before onBindBottomView, because ReaderPlugin.findViewById searches the view
        // stored by onBindView.
        onBindView(dv);
        onBindBottomView(dv);
        return dv;
    }

    protected abstract void onBindBottomView(View dv);

    public static class BottomViewHelper {

        /**
         * True only when the player reports the bottom bar enabled and its plugin manager also
         * holds a plugin under the bottom id.
         */
        public static boolean hasBottom(String appId) {
            boolean hasBottom = false;
            PluginApplication app = PluginServices.getInstance().getPluginApplication(appId);

            ReaderPlayer player = (ReaderPlayer) app.getPluginContext().get();
            hasBottom = player.isBottomEnabled();

            if (hasBottom) {
                Plugin bottom = player.getPluginManager().getPlugin("@+id/reader_bottom");
                hasBottom = bottom != null;
            }
            return hasBottom;
        }

        public static View getBottomView(String appId) {
            PluginApplication app = PluginServices.getInstance().getPluginApplication(appId);
            ReaderPlayer player = (ReaderPlayer) app.getPluginContext().get();
            Plugin bottom = player.getPluginManager().getPlugin("@+id/reader_bottom");
            // Callers should check hasBottom first, since the looked-up plugin is used without a
            // null check.
            View bottomView = bottom.onCreateView(LayoutInflater.from(bottom.getPluginContext().getContext()));
            bottom.onCreated();
            return bottomView;
        }
    }
}
