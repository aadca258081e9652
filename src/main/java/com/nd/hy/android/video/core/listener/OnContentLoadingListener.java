/*
 * Callbacks for an asynchronous content load: a start, then either a failure with its exception or
 * the list of playable videos.
 */
package com.nd.hy.android.video.core.listener;

import com.nd.hy.android.video.core.model.Video;

import java.util.List;

/**
 * 视频内容加载监听（可能在后台线程回调）
 */
public interface OnContentLoadingListener {

    void onContentLoadingStart();

    void onContentLoadingFailed(Exception exception);

    /**
     * @param videos 可以播放的视频源（各画质、各服务器）
     */
    void onContentLoadingComplete(List<Video> videos);
}
