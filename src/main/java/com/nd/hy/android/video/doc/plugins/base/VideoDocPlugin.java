/*
 * Base plugin for the video-document player that joins VideoPlugin with the document-loading
 * callbacks. All four callbacks do nothing, so a subclass overrides only the loading stages it
 * needs.
 */
package com.nd.hy.android.video.doc.plugins.base;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.video.VideoPlugin;

public class VideoDocPlugin extends VideoPlugin implements OnDocLoadingListener {

    public VideoDocPlugin(PluginContext context, PluginEntry metaData) {
        super(context, metaData);
    }

    @Override
    public void onDocLoadingStart() {

    }

    @Override
    public void onDocLoading(int progress) {

    }


    @Override
    public void onDocLoadingFailed(Exception e) {

    }

    @Override
    public void onDocLoadingComplete(Document document) {

    }
}
