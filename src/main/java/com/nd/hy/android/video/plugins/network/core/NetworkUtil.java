/*
 * Maps the wifi and mobile connection states reported by ConnectivityManager to a NetworkType,
 * with wifi taking priority.
 */
package com.nd.hy.android.video.plugins.network.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static NetworkType getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifiStateResult = wifi != null ? wifi.getState() : null;
        NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Mobile defaults to DISCONNECTED when the system has no mobile NetworkInfo.
        NetworkInfo.State mobileState = NetworkInfo.State.DISCONNECTED;
        if (gprs != null) {
            mobileState = gprs.getState();
        }

        // Wifi is checked first, so when both networks are connected the result is TypeWifi.
        if (wifiStateResult != null && NetworkInfo.State.CONNECTED == wifiStateResult) {
            return NetworkType.TypeWifi;
        }

        if (mobileState != null && NetworkInfo.State.CONNECTED == mobileState) {
            return NetworkType.TypeMobile;
        }

        // Reached when neither network is CONNECTED, including CONNECTING. TypeUnknown is never
        // returned here.
        return NetworkType.TypeNotConnect;
    }
}
