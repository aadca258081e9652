/*
 * When a document finishes loading, picks the first render plugin that can open it and gives that
 * renderer to the player. It also remembers the last page per document in shared preferences. Each
 * page change saves the number, and after opening it jumps back to the saved page. A true result
 * from onBeforeDocOpen through NotificationService stops rendering.
 */
package com.nd.hy.android.reader.plugins;

import android.content.SharedPreferences;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.IRender;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.exception.RenderFoundException;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;
import com.nd.hy.android.reader.plugins.render.RenderPlugin;

import java.util.ArrayList;
import java.util.List;

public class DocOpenPlugin extends ReaderPlugin {

    protected Document mDocument;

    /**
     * Field initializers run after the super constructor, so getContext is available; the file is
     * named after this class and opened with mode 0 (private).
     */
    private SharedPreferences mSharedPreferences = getContext().getSharedPreferences(DocOpenPlugin.class.getSimpleName(), 0);

    public DocOpenPlugin(PluginContext pluginContext, PluginEntry PluginEntry) {
        super(pluginContext, PluginEntry);
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        super.onDocLoadingComplete(document);
        mDocument = document;
        open();
    }

    @Override
    public void onAfterPageChanged(int pageNumber) {
        super.onAfterPageChanged(pageNumber);
        savePageNumber(pageNumber);
    }

    @Override
    public void onAfterDocOpen(Document document) {
        gotoPageNumber(recordPageNumber());
    }

    private void open() {
        if (mDocument != null) {
            int pageNumber = recordPageNumber();
            // When this returns true the document is treated as handled elsewhere and no renderer
            // is set.
            boolean isConsumed = NotificationService.get(getAppId()).onBeforeDocOpen(mDocument, pageNumber);
            if (!isConsumed) {
                IRender render = open(mDocument);
                if (render != null) {
                    getReaderPlayer().setRender(render);
                }
            }
        }
    }


    /**
     * Tries render plugins in manager order; the first that does not throw RenderFoundException is
     * activated and shown, earlier ones are deactivated and hidden, later ones are left as they
     * are. With A, B, C where A throws and B opens, A is hidden, B shown, C untouched. Returns
     * null if the list is empty or all throw.
     */
    public IRender open(Document document) {
        List<RenderPlugin> renderPlugins = get();
        IRender render = null;
        for (RenderPlugin renderPlugin : renderPlugins) {
            try {
                render = renderPlugin.open(document);
                renderPlugin.setIsActive(true);
                renderPlugin.show();
                break;
            } catch (RenderFoundException e) {
                renderPlugin.setIsActive(false);
                renderPlugin.hide();
            }
        }
        return render;
    }


    private List<RenderPlugin> get() {
        List<RenderPlugin> pluginList = new ArrayList<>();
        List<Plugin> plugins = getPluginContext().getPluginManager().getPluginList();
        for (Plugin plugin : plugins) {
            if (plugin instanceof RenderPlugin) {
                pluginList.add((RenderPlugin) plugin);
            }
        }
        return pluginList;
    }

    private int recordPageNumber() {
        // Key is the Page class name plus the player's document id; 0 when nothing was saved for
        // that document.
        return mSharedPreferences.getInt(Page.class.getName()
                + getDocument().getId(), 0);
    }

    private void savePageNumber(int pageNumber) {
        // commit writes synchronously on the calling thread.
        mSharedPreferences.edit().putInt(Page.class.getName()
                + getDocument().getId(), pageNumber).commit();
    }
}
