/*
 * Reports whether the device is on Wi-Fi, on a mobile network or not connected, by reading the
 * ConnectivityManager state of each transport.
 */
package com.nd.hy.android.error.log.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.hy.android.error.log.model.NetworkType;

public class NetworkUtil {
    /**
     * 判断当前网络处于什么状态
     * return : wifi / 移动网络 / 不可用网络
     */
    public static NetworkType getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing Wi-Fi interface counts as disconnected, so devices without Wi-Fi fall through
        // to the mobile check.
        NetworkInfo.State wifiState = wifiNetworkInfo != null ? wifiNetworkInfo.getState() : NetworkInfo.State.DISCONNECTED;
        /** 获取手机的MOBILE连接状态 */
        NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobileState = NetworkInfo.State.DISCONNECTED;
        if (mobileNetworkInfo != null) {
            mobileState = mobileNetworkInfo.getState();
        }

        // Wi-Fi is tested first, so when both transports report CONNECTED the result is TypeWifi.
        if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
            return NetworkType.TypeWifi;
        }

        if (mobileState != null && NetworkInfo.State.CONNECTED == mobileState) {
            return NetworkType.TypeMobile;
        }
        return NetworkType.TypeNotConnect;
    }
}
