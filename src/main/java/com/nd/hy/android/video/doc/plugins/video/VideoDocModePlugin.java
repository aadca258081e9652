/*
 * Radio-button switch between document, video and video-and-document display modes, shown only
 * when the document player has a document. On creation it checks the button for the current mode
 * and broadcasts that mode through the notification service. It then attaches listeners that set
 * the chosen mode on the player and broadcast it. Because the listeners are attached after the
 * first check, checking the starting button neither writes the mode back nor broadcasts it a
 * second time.
 */
package com.nd.hy.android.video.doc.plugins.video;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.doc.R;
import com.nd.hy.android.video.doc.VideoDocNotification;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.doc.model.VideoDisplayMode;

public class VideoDocModePlugin extends VideoPlugin {

    private RadioButton mRbModeDoc;
    private RadioButton mRbModeVideo;
    private RadioButton mRbModeVideoAndDoc;

    public VideoDocModePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void show() {
        // Without a document, both show overloads do nothing, so the switch never appears for
        // video-only content.
        if (VideoDocPlayer.get(getAppId()).hasDocument()) {
            super.show();
        }
    }

    @Override
    public void show(boolean show) {
        if (VideoDocPlayer.get(getAppId()).hasDocument()) {
            super.show(show);
        }
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        // Shown again at each play start, still subject to the document check above.
        show();
    }

    @Override
    public void onCreated() {
        super.onCreated();

        mRbModeDoc = (RadioButton) findViewById(R.id.rb_document_mode);
        mRbModeVideo = (RadioButton) findViewById(R.id.rb_video_mode);
        mRbModeVideoAndDoc = (RadioButton) findViewById(R.id.rb_video_and_doc_mode);

        // A mode with no matching case leaves every button unchecked.
        switch (VideoDocPlayer.get(getAppId()).getDisplayMode()) {
            case VIDEO_AND_DOC:
                mRbModeVideoAndDoc.setChecked(true);
                break;
            case VIDEO:
                mRbModeVideo.setChecked(true);
                break;
            case DOC:
                mRbModeDoc.setChecked(true);
                break;
            default:
                break;
        }
        // Sent once on creation so that listeners learn the starting mode even if no button is
        // ever pressed.
        VideoDocNotification.getVideoNotificationService(getAppId()).onDisplayModeChanged(
                VideoDocPlayer.get(getAppId()).getDisplayMode());

        mRbModeDoc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking a button also fires this callback; only the checked event updates the
                // player and broadcasts the mode, so each switch is applied once.
                if (isChecked) {
                    VideoDocPlayer.get(getAppId()).setDisplayMode(VideoDisplayMode.DOC);
                    VideoDocNotification.getVideoNotificationService(getAppId()).onDisplayModeChanged(
                            VideoDisplayMode.DOC);
                }
            }
        });


        mRbModeVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    VideoDocPlayer.get(getAppId()).setDisplayMode(VideoDisplayMode.VIDEO);
                    VideoDocNotification.getVideoNotificationService(getAppId()).onDisplayModeChanged(
                            VideoDisplayMode.VIDEO);
                }
            }
        });

        mRbModeVideoAndDoc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    VideoDocPlayer.get(getAppId()).setDisplayMode(VideoDisplayMode.VIDEO_AND_DOC);
                    VideoDocNotification.getVideoNotificationService(getAppId()).onDisplayModeChanged(
                            VideoDisplayMode.VIDEO_AND_DOC);
                }
            }
        });
    }
}
