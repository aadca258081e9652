/*
 * Hosts a VideoPlayer in a fragment container of the given activity and keeps fullscreen state,
 * window flags and a screen-change listener in step. start builds the player. When its plugin
 * application starts, the player's app id is written into MediaData before a VideoContentProvider
 * is opened on it, so the document and exercise players see that id. The same MediaData is also
 * passed to the player as the serializable "resourceData" argument. Before start, or after the
 * player is released, play, pause and stop do nothing, and setScale is deferred.
 */
package com.nd.hy.android.mooc.view.resource.video;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.view.WindowManager;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.video.VideoConfiguration;
import com.nd.hy.android.video.VideoPlayer;
import com.nd.hy.android.video.delegate.ActivityDelegate;
import com.nd.hy.android.video.engine.model.ScaleType;

/**
 * VideoProvider
 */
public class VideoProvider {

    private int            mResourceId;

    private FragmentActivity mFragmentActivity;

    private MediaData        mMediaData;

    protected VideoConfiguration mVideoConfiguration;

    protected VideoPlayer            mVideoPlayer;

    private OnScreenChangeListener  mOnScreenChangeListener;

    private boolean mIsFullScreen;

    protected ScaleType mPreviewType;
    private boolean mIsTable;
    private Window  mWindow;

    public interface OnScreenChangeListener {
        void onChange(boolean isFullScreen);

        void onFinish();
    }

    public VideoProvider(FragmentActivity fragmentActivity, int resourceId, boolean isFullScreen, boolean isTable, MediaData mediaData, String pluginPath, Window window, OnScreenChangeListener onScreenChangeListener) {
        mFragmentActivity = fragmentActivity;
        mResourceId = resourceId;
        mIsFullScreen = isFullScreen;
        mIsTable = isTable;
        mMediaData = mediaData;
        mOnScreenChangeListener = onScreenChangeListener;
        mWindow = window;
        // Only the plugin path goes into the configuration, which is reused by each player built
        // by start.
        mVideoConfiguration = new VideoConfiguration.Builder().setPluginPath(pluginPath).build();
    }

    public void start() {
        initVideoPlayer();
    }

    public void play() {
        if(mVideoPlayer != null) {
            mVideoPlayer.play();
        }
    }

    public void pause() {
        if(mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    /**
     * finish leads to the delegate's finish callback, which pauses, stops and releases the player
     * and then calls onFinish.
     */
    public void stop() {
        if(mVideoPlayer != null) {
            mVideoPlayer.finish();
        }
    }

    /**
     * 初始化播放器
     */
    private void initVideoPlayer() {

        // The delegate is the player's route back to the host. A fullscreen request updates
        // mIsFullScreen, notifies the listener and toggles the window flags, in that order.
        mVideoPlayer = new VideoPlayer.Builder().setAppDelegate(new ActivityDelegate(mFragmentActivity) {

            @Override
            public void setFullScreen(boolean isFullScreen) {
                mIsFullScreen = isFullScreen;
                if(mOnScreenChangeListener != null) {
                    mOnScreenChangeListener.onChange(isFullScreen);
                }
                setWindowFullscreen(isFullScreen);
            }

            @Override
            public FragmentManager getFragmentManager() {
                return mFragmentActivity.getSupportFragmentManager();
            }

            @Override
            public Context getContext() {
                return mFragmentActivity;
            }

            @Override
            public boolean isFullScreen() {
                return mIsFullScreen;
            }

            @Override
            public void finish(VideoPlayer videoPlayer) {
                if(mVideoPlayer != null) {
                    mVideoPlayer.pause();
                    mVideoPlayer.stop();
                    mVideoPlayer = null;
                }
                if(mOnScreenChangeListener != null) {
                    mOnScreenChangeListener.onFinish();
                }
            }
        }).setContainerId(mResourceId).setConfiguration(mVideoConfiguration).build();


        mVideoPlayer.setOnVideoPlayerListener(new PluginApplication.OnApplicationListener<VideoPlayer>() {
            @Override
            public void onApplicationStart(VideoPlayer videoPlayer) {
                mMediaData.appId = videoPlayer.getAppId();
                videoPlayer.open(new VideoContentProvider(mMediaData));

            }

            @Override
            public void onApplicationStop(VideoPlayer videoPlayer) {
                // Clearing the field here turns later play, pause and stop calls into no-ops.
                mVideoPlayer = null;
            }
        });

        // Applies the fullscreen state given to the constructor before the player starts.
        mVideoPlayer.setFullScreen(mIsFullScreen);

        Bundle bundle = new Bundle();
        bundle.putSerializable("resourceData", mMediaData);
        mVideoPlayer.setArguments(bundle);
        // Fit16_9 is the default; applyScaleType then overrides it with any scale requested before
        // the player existed.
        mVideoPlayer.setScale(ScaleType.Fit16_9);
        applyScaleType();

        mVideoPlayer.start();
    }

    private void applyScaleType() {
        if(mPreviewType != null) {
            mVideoPlayer.setScale(mPreviewType);
            // Reset so a pending scale is applied only once.
            mPreviewType = null;
        }
    }

    public void setScale(ScaleType type) {
        if(mVideoPlayer != null) {
            mVideoPlayer.setScale(type);
        } else {
            // Without a player, the scale is kept and applied by the next start.
            mPreviewType = type;
        }
    }

    /**
     * Reports false unless the player, its plugin manager and its plugin context all exist;
     * exceptions are printed and also give false.
     */
    public boolean isFullScreen() {
        try {
            if(mVideoPlayer != null && mVideoPlayer.getPluginManager() != null
                    && mVideoPlayer.getPluginManager().getPluginContext() != null) {
                return mVideoPlayer.isFullScreen();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Ignored until the plugin context exists, so a call made before the plugin has loaded has no
     * effect.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        try {
            if(mVideoPlayer != null && mVideoPlayer.getPluginManager() != null
                    && mVideoPlayer.getPluginManager().getPluginContext() != null) {
                mVideoPlayer.setFullScreen(isFullScreen);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entering fullscreen sets FLAG_FULLSCREEN through the attributes and adds
     * FLAG_LAYOUT_NO_LIMITS; leaving clears both. A null window skips both.
     */
    private void setWindowFullscreen(boolean isFullscreen) {
        if(mWindow != null) {
            if(isFullscreen) {
                WindowManager.LayoutParams attrs = mWindow.getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                mWindow.setAttributes(attrs);
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                WindowManager.LayoutParams attrs = mWindow.getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mWindow.setAttributes(attrs);
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

}
