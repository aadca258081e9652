/*
 * Sends each single-tap-up gesture on the document, unchanged, to the NotificationService for this
 * app id, so the tap is handled outside the reader.
 */
package com.nd.hy.android.video.doc.plugins.doc;

import android.view.MotionEvent;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.listener.OnGestureListener;
import com.nd.hy.android.reader.plugins.ReaderPlugin;
import com.nd.hy.android.video.core.NotificationService;

public class SingleTapUpPlugin
        extends ReaderPlugin
        implements OnGestureListener {

    public SingleTapUpPlugin(PluginContext context, PluginEntry metaData) {
        super(context, metaData);
    }

    @Override
    public void onGestureSingleTapUp(MotionEvent event) {
        NotificationService.get(getAppId()).onGestureSingleTab(event);
    }
}
