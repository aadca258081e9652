/*
 * Abstract source that loads the video list asynchronously and reports through the given listener;
 * onDestroy is an empty hook.
 */
package com.nd.hy.android.video;

import com.nd.hy.android.video.core.listener.OnContentLoadingListener;

/**
 * 视频内容（视频源列表）的提供者，异步加载
 */
public abstract class AsyncContentProvider {

    public abstract void load(OnContentLoadingListener onContentLoadingListener);

    /**
     * 播放器停止时回调
     */
    protected void onDestroy() {
    }
}
