/*
 * Lays out the video, document, page-number and overlay frames of a combined video-and-document
 * player to suit the current display mode. The constructor creates the shared VideoDocPlayer and
 * notification instance for this app id, and onCreated looks up the frames. Player mode,
 * display-mode and toolbar callbacks then resize them. In fullscreen the sizes come from the app
 * width and height; in standard mode the document frame is set to 0 by 0 and the video frame to -1
 * by -1. The last toolbar visibility is kept so the video's bottom margin can be applied again
 * after each layout, and onAppDestroy closes the player.
 */
package com.nd.hy.android.video.doc.plugins;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.core.listener.OnToolBarListener;
import com.nd.hy.android.video.doc.R;
import com.nd.hy.android.video.doc.VideoDocNotification;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.doc.listener.OnDisplayModeChangeListener;
import com.nd.hy.android.video.doc.model.VideoDisplayMode;
import com.nd.hy.android.video.doc.widget.SizeFrameLayout;
import com.nd.hy.android.video.plugins.entry.EntryPlugin;

/**
 * 视频播放器入口插件
 */
public class VideoDocEntryPlugin extends EntryPlugin implements OnDisplayModeChangeListener, OnToolBarListener {

    private FrameLayout mFrOverLay;

    private SizeFrameLayout mFrVideo;

    private SizeFrameLayout mFrDoc;

    private SizeFrameLayout mFrPageNumber;

    /**
     * Starts as true, so a fullscreen layout gets the control-bar margin before any toolbar
     * callback has arrived.
     */
    private boolean mToolBarIsVisible = true;

    public VideoDocEntryPlugin(PluginContext context, PluginEntry metaData) {
        super(context, metaData);
        // Both shared instances are created here, before any callback that calls
        // VideoDocPlayer.get(getAppId()).
        new VideoDocPlayer.Builder(getAppId()).build();
        VideoDocNotification.newVideoInstance(getAppId());
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // The frame fields are assigned only here, so any layout method that runs before onCreated
        // finds them null.
        mFrVideo = (SizeFrameLayout) findViewById(R.id.fr_video_content);
        mFrDoc = (SizeFrameLayout) findViewById(R.id.fr_video_doc);
        mFrPageNumber = (SizeFrameLayout) findViewById(R.id.fr_video_doc_page_number);
        mFrOverLay = (FrameLayout) findViewById(R.id.fr_doc_video_overlay);
    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
        // The sizes depend on isFullScreen, so any player mode change rebuilds the layout from the
        // display mode stored in the shared player.
        changeViewByDisplayMode(VideoDocPlayer.get(getAppId()).getDisplayMode());
    }

    @Override
    public void onDisplayModeChanged(VideoDisplayMode displayMode) {
        changeViewByDisplayMode(displayMode);
    }

    /**
     * 强制显示音视频内容插件
     */
    private void forceShowContentPlugin() {
        // Sets the scale again to its current, unchanged value, which is how the content plugin is
        // made to show after the frames change size.
        getVideoPlayer().setScale(getVideoPlayer().getScale());
    }

    /**
     * 切换VideoView 到指定模式
     *
     * @param displayMode
     */
    private void changeViewByDisplayMode(VideoDisplayMode displayMode) {
        // Any other mode reaches the default branch and leaves the layout as it is; a null mode
        // throws NullPointerException in the switch.
        switch (displayMode) {
            case VIDEO_AND_DOC:
                videoAndDocMode();
                break;
            case VIDEO:
                videoMode();
                break;
            case DOC:
                docMode();
                break;
            default:
                break;
        }
    }

    /**
     * 视频和文档模式
     */
    private void videoAndDocMode() {
        // The document is 4:3 at full app height and the video gets the rest of the width at 4:3.
        // For an app of 1920 by 1080 the document is 1440 by 1080 and the video is 480 by 360. The
        // page number gets width 480 and height 1080 minus (bar height + 360).
        int docWidth = getAppHeight() * 4 / 3;
        int docHeight = getAppHeight();
        int videoWidth = getAppWidth() - docWidth;
        int videoHeight = videoWidth * 3 / 4;
        int numberWidth = videoWidth;
        int numberHeight = getContext().getResources().getDimensionPixelSize(R.dimen.video_ctrl_bar_height) + videoHeight;
        numberHeight = getAppHeight() - numberHeight;
        //处理播放器标准模式
        if (!isFullScreen()) {
            // Only the document and video sizes switch to standard mode; the page-number size
            // keeps its fullscreen values.
            docWidth = 0;
            docHeight = 0;
            videoWidth = -1;
            videoHeight = -1;
        }
        mFrDoc.setVisibility(View.VISIBLE);
        mFrPageNumber.setVisibility(View.VISIBLE);
        mFrOverLay.setVisibility(View.VISIBLE);
        mFrDoc.setSize(docWidth, docHeight);
        mFrVideo.setSize(videoWidth, videoHeight);
        mFrPageNumber.setSize(numberWidth, numberHeight);
        // Frame sizes are set first, then the content is refreshed, and the margin is applied
        // last.
        forceShowContentPlugin();
        invalidateIfToolBarIsVisible();
    }

    private void videoMode() {
        int videoWidth = -1;
        int videoHeight = -1;
        mFrDoc.setVisibility(View.GONE);
        mFrPageNumber.setVisibility(View.GONE);
        mFrOverLay.setVisibility(View.GONE);
        mFrVideo.setSize(videoWidth, videoHeight);
        // Unlike the other two modes, the margin here is always zero and does not depend on the
        // toolbar.
        resetVideoMargin();

        forceShowContentPlugin();
    }

    private void docMode() {
        // The document fills the whole app and the video shrinks to 0 by 0. This mode does not
        // change the overlay's visibility or the page-number size.
        int docWidth = getAppWidth();
        int docHeight = getAppHeight();
        int videoWidth = 0;
        int videoHeight = 0;
        //处理播放器标准模式
        if (!isFullScreen()) {
            docWidth = 0;
            docHeight = 0;
            videoWidth = -1;
            videoHeight = -1;
        }
        mFrPageNumber.setVisibility(View.VISIBLE);
        mFrDoc.setVisibility(View.VISIBLE);
        mFrDoc.setSize(docWidth, docHeight);
        mFrVideo.setSize(videoWidth, videoHeight);
        invalidateIfToolBarIsVisible();
    }

    private void resetVideoMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFrVideo.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        mFrVideo.setLayoutParams(params);
    }

    @Override
    public void onToolBarActionStart() {

    }

    @Override
    public void onToolBarStateChanged(boolean isVisible) {
        // Stored before the layout work, so later layouts see the new value even if the catch
        // below swallows an error.
        mToolBarIsVisible = isVisible;
        try {
            // Only VIDEO_AND_DOC is laid out again, with the same document and video sizes as
            // videoAndDocMode; visibility and the page-number frame are left alone.
            if (VideoDocPlayer.get(getAppId()).getDisplayMode() == VideoDisplayMode.VIDEO_AND_DOC) {
                int docWidth = getAppHeight() * 4 / 3;
                int docHeight = getAppHeight();
                int videoWidth = getAppWidth() - docWidth;
                int videoHeight = videoWidth * 3 / 4;
                //处理播放器标准模式
                if (!isFullScreen()) {
                    docWidth = 0;
                    docHeight = 0;
                    videoWidth = -1;
                    videoHeight = -1;
                }
                mFrDoc.setSize(docWidth, docHeight);
                mFrVideo.setSize(videoWidth, videoHeight);
                invalidateIfToolBarIsVisible();
            }
        } catch (Exception e) {
            // 此处ToolBarVisChange onCreated前回调，会空指针，暂不处理
        }
    }

    /**
     * 当底部工具栏显示后，视频界面下方设置margin
     */
    private void invalidateIfToolBarIsVisible() {
        int margin = 0;
        // The margin equals the control-bar height only when the toolbar is shown in fullscreen,
        // and is zero otherwise.
        if (mToolBarIsVisible && isFullScreen()) {
            margin = getContext().getResources().getDimensionPixelSize(R.dimen.video_ctrl_bar_height);
        }
        // The cast assumes the video frame's parent gives it MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFrVideo.getLayoutParams();
        params.setMargins(0, 0, 0, margin);
        mFrVideo.setLayoutParams(params);
    }

    @Override
    public void onToolBarActionEnd() {

    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        try {
            // Any exception from close is printed, not thrown, so destroy finishes.
            VideoDocPlayer.get(getAppId()).close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
