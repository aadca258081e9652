/*
 * Video settings plugin that is visible only in the video-only display mode: a change to VIDEO
 * shows it, any other mode hides it, and show() itself does nothing in other modes.
 */
package com.nd.hy.android.video.doc.plugins.video;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.doc.listener.OnDisplayModeChangeListener;
import com.nd.hy.android.video.doc.model.VideoDisplayMode;
import com.nd.hy.android.video.plugins.setting.VideoSettingPlugin;

public class VideoDocSettingPlugin extends VideoSettingPlugin implements OnDisplayModeChangeListener {

    public VideoDocSettingPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onDisplayModeChanged(VideoDisplayMode videoDisplayMode) {
        if (videoDisplayMode == VideoDisplayMode.VIDEO) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void show() {
        // Reads the player's mode rather than a callback argument, so this check also covers
        // show() calls made from elsewhere.
        if (VideoDocPlayer.get(getAppId()).getDisplayMode() == VideoDisplayMode.VIDEO) {
            super.show();
        }
    }
}
