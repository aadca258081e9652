/*
 * Static helper that asks the system connectivity service whether an active network exists and
 * whether that network is connected.
 */
package com.nd.hy.android.commons.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具
 */
public final class NetUtil {

    private NetUtil() {
    }

    /** 当前是否有已连接的网络 */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}
