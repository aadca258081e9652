/*
 * Base for video player plugins: the plugin context supplies the VideoPlayer, and the time, seek,
 * play and pause helpers pass straight to it. The bound view is held through a SoftReference, so
 * getView may return null before binding or after the view is collected. The event methods are
 * no-op defaults that NotificationService calls on each plugin in order; a true result from a
 * before-play or before-seek hook stops that loop and is reported to its caller.
 */
package com.nd.hy.android.video;

import android.view.MotionEvent;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.core.model.Video;

import java.lang.ref.SoftReference;

/**
 * 播放器插件基类：访问播放器，接收播放事件
 */
public abstract class VideoPlugin extends Plugin {

    private SoftReference<View> mView;

    public VideoPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    public VideoPlayer getVideoPlayer() {
        // Casts whatever the plugin context holds, so that object must be a VideoPlayer.
        return (VideoPlayer) getPluginContext().get();
    }

    @Override
    public void onBindView(View view) {
        mView = new SoftReference<>(view);
    }

    public View getView() {
        return mView != null ? mView.get() : null;
    }

    public View findViewById(int id) {
        // Throws NullPointerException if the view is unbound or has been collected.
        return getView().findViewById(id);
    }

    public boolean isFullScreen() {
        return getPluginContext().isFullScreen();
    }

    /**
     * @return 当前播放位置（毫秒）
     */
    public long getTime() {
        return getVideoPlayer().getTime();
    }

    /**
     * @return 视频时长（毫秒）
     */
    public long getLength() {
        return getVideoPlayer().getLength();
    }

    /**
     * @param time 位置（毫秒）
     * @return 跳转到的位置，被阻止时为 -1
     */
    public long seekTo(long time) {
        return getVideoPlayer().seekTo(time);
    }

    public void play() {
        getVideoPlayer().play();
    }

    public void pause() {
        getVideoPlayer().pause();
    }

    /**
     * 开始播放一个视频源之前
     *
     * @param position 开始位置（毫秒）
     * @return true 阻止播放
     */
    public boolean onBeforeVideoPlay(Video video, long position) {
        return false;
    }

    /**
     * 视频开始播放
     */
    public void onVideoPlayStart() {
    }

    /**
     * 播放位置变化（播放中每秒一次，跳转后一次）
     */
    public void onVideoPositionChanged() {
    }

    /**
     * 跳转之前
     *
     * @param time 目标位置（毫秒）
     * @return true 阻止跳转
     */
    public boolean onBeforeVideoSeek(long time) {
        return false;
    }

    /**
     * 单击画面
     */
    public void onGestureSingleTab(MotionEvent event) {
    }
}
