package com.nd.hy.android.video.plugins.network.core;

/**
 * 网络类型
 */
public enum NetworkType {
    /**
     * Wifi网络
     */
    TypeWifi,
    /**
     * 移动网络
     */
    TypeMobile,
    /**
     * 未知的网络
     */
    TypeUnknown,
    /**
     * 没有网络的连接
     */
    TypeNotConnect;
}
