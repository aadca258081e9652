/*
 * Shows the video picture: a black frame holds a SurfaceView whose surface is handed to the
 * VideoPlayer when created and taken back when destroyed. A click on the frame goes to the app's
 * plugins as a single tap with a null event, which the control bar uses to toggle itself. Whenever
 * the frame's size changes, the player's current scale is reapplied on a later turn of the message
 * loop so the surface is sized against the new frame dimensions.
 */
package com.nd.hy.android.video.plugins.content;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.NotificationService;
import com.nd.hy.android.video.engine.model.ScaleType;

/**
 * 视频画面插件：SurfaceView 按缩放方式放在播放区域中，单击画面通知显示/隐藏工具栏
 */
public class ContentPlugin extends VideoPlugin implements SurfaceHolder.Callback {

    private FrameLayout mFrContent;

    private SurfaceView mSurfaceView;

    public ContentPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        mFrContent = new FrameLayout(getContext());
        mFrContent.setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(getContext());
        mSurfaceView.getHolder().addCallback(this);
        mFrContent.addView(mSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mFrContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is null because a click carries no MotionEvent, so onGestureSingleTab
                // handlers must accept null.
                NotificationService.get(getAppId()).onGestureSingleTab(null);
            }
        });
        mFrContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only size changes matter; layout passes that just move the frame are ignored,
                // and applyScale changing the surface does not change the frame's own size.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    // Posted so the new layout params are set after the current layout pass
                    // instead of during it.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            applyScale(getVideoPlayer().getScale());
                        }
                    });
                }
            }
        });
        return mFrContent;
    }

    /**
     * 按缩放方式设置画面大小
     */
    public void applyScale(ScaleType scaleType) {
        if (mSurfaceView == null) {
            return;
        }
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        int frameWidth = mFrContent.getWidth();
        int frameHeight = mFrContent.getHeight();
        // Fit16_9 picks the largest 16:9 box inside the frame; other scale types, or a frame not
        // yet measured with width or height 0, fill the frame.
        if (scaleType == ScaleType.Fit16_9 && frameWidth > 0 && frameHeight > 0) {
            // Example: a 1920x1200 frame has 1920*9=17280, not above 1200*16=19200, so width stays
            // 1920 and height becomes 1080; a 2400x1080 frame is wider, giving 1920x1080.
            if (frameWidth * 9 > frameHeight * 16) {
                height = frameHeight;
                width = frameHeight * 16 / 9;
            } else {
                width = frameWidth;
                height = frameWidth * 9 / 16;
            }
        }
        // The cast holds because the surface was added with FrameLayout params; they are reset
        // only on a change so no needless layout is requested.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            mSurfaceView.setLayoutParams(params);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        getVideoPlayer().setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the player no longer draws into a destroyed surface.
        getVideoPlayer().setDisplay(null);
    }
}
