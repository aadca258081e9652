/*
 * Play-control overlay that, after every mode change, also shows itself when the document player
 * is in video-and-document layout and the video is paused, so a paused video keeps its controls
 * visible in that layout.
 */
package com.nd.hy.android.video.doc.plugins.video;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.doc.model.VideoDisplayMode;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.hy.android.video.plugins.overlay.PlayCtrlPlugin;

public class VideoDocCtrlPlugin extends PlayCtrlPlugin {

    public VideoDocCtrlPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
        // In other display modes, or while the video is not paused, visibility is left to the base
        // class.
        if (VideoDocPlayer.get(getAppId()).getDisplayMode() == VideoDisplayMode.VIDEO_AND_DOC) {
            if (getVideoPlayer().getVideoState() == VideoState.Pause) {
                show();
            }
        }
    }

}
