/*
 * States a player reports, from loading through playing, paused, finished, error and stopped.
 */
package com.nd.hy.android.video.engine.model;

/**
 * 播放状态
 */
public enum VideoState {
    /**
     * 正在加载（内容或视频源）
     */
    Loading,
    Playing,
    Pause,
    /**
     * 播放完毕
     */
    Finish,
    /**
     * 没有可以播放的视频源
     */
    Error,
    Stop
}
