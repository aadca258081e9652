package com.nd.hy.android.video.engine.model;

/**
 * 画面缩放方式
 */
public enum ScaleType {
    /**
     * 撑满播放区域
     */
    FitParent,
    /**
     * 播放区域内最大的 16:9 区域
     */
    Fit16_9
}
