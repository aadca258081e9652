package com.nd.hy.android.video.plugins.subtitle.core;

import com.nd.hy.android.video.core.model.Subtitle;

/**
 * 字幕加载回调方法
 */
public interface OnSubtitleLoadingListener {

    /**
     * 字幕加载开始
     * @param subtitle
     */
    void onSubtitleLoadingStart(Subtitle subtitle);

    /**
     * 字幕加载完成
     * @param subtitle
     */
    void onSubtitleLoadingComplete(Subtitle subtitle);

    /**
     * 字幕加载失败
     * @param subtitle
     */
    void onSubtitleLoadingFailed(Subtitle subtitle);

    /**
     * 字幕加载中....
     * @param subtitle
     * @param current
     */
    void onSubtitleLoading(Subtitle subtitle, int current);
}
