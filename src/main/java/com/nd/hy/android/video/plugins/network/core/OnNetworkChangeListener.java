package com.nd.hy.android.video.plugins.network.core;

/**
 * 当网络状态发生改变时的回调接口
 */
public interface OnNetworkChangeListener {
    /**
     * 在网络发生改变的时候触发
     * @param type
     */
    void onChange(NetworkType type);
}
