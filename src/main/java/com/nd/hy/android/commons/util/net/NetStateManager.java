/*
 * Tracks connectivity in a static cached NetState. init() stores the application context, queries
 * once and registers a receiver for the connectivity broadcast. Each broadcast re-queries, and
 * listeners are notified only when the state changed. onNet() reads the cached value, onNet(true)
 * refreshes it, and onNet2() and isWify() query without updating the cache. onExit() unregisters
 * the receiver and drops every listener, after which queries fall back to the last cached state.
 */
package com.nd.hy.android.commons.util.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态管理：{@link #init(Context)} 后监听系统网络变化广播，记录当前状态并通知监听者。
 */
public final class NetStateManager {

    /** 网络状态 */
    public enum NetState {
        /** 无网络 */
        NONE,
        /** WIFI */
        WIFI,
        /** 移动网络等其他网络 */
        MOBILE
    }

    /**
     * A copy-on-write list lets listeners be added or removed, even from inside a callback, while
     * the receiver iterates.
     */
    private static final List<OnNetStateChangedListener> sListeners = new CopyOnWriteArrayList<>();

    private static Context           sContext;
    private static volatile NetState sNetState = NetState.NONE;

    private static final BroadcastReceiver sReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Example: with WIFI cached, a broadcast that finds MOBILE notifies every listener
            // with MOBILE; a second broadcast that still finds MOBILE notifies nobody.
            NetState old = sNetState;
            NetState now = refresh();
            if (now != old) {
                for (OnNetStateChangedListener listener : sListeners) {
                    listener.onNetStateChange(now);
                }
            }
        }
    };

    private NetStateManager() {
    }

    public static synchronized void init(Context context) {
        // Repeated init calls do nothing until onExit clears sContext, so the receiver is
        // registered once.
        if (sContext == null) {
            // The application context ties the receiver to the process rather than to whichever
            // component called init.
            sContext = context.getApplicationContext();
            refresh();
            sContext.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void onExit(Context context) {
        if (sContext != null) {
            sContext.unregisterReceiver(sReceiver);
            sContext = null;
        }
        sListeners.clear();
    }

    /** 按最近记录的状态判断是否有网络 */
    public static boolean onNet() {
        return onNet(false);
    }

    /**
     * 是否有网络
     *
     * @param refresh true 时先向系统查询最新状态
     */
    public static boolean onNet(boolean refresh) {
        NetState state = refresh ? refresh() : sNetState;
        return state != NetState.NONE;
    }

    /** 直接向系统查询是否有已连接的网络 */
    public static boolean onNet2() {
        return queryState() != NetState.NONE;
    }

    /** 当前是否为 WIFI 网络（向系统查询） */
    public static boolean isWify() {
        return queryState() == NetState.WIFI;
    }

    public static void registerNetStateChangedListener(OnNetStateChangedListener listener) {
        // The contains check keeps a listener from being added twice and so called twice per
        // change.
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unRegisterNetStateChangedListener(OnNetStateChangedListener listener) {
        sListeners.remove(listener);
    }

    private static NetState refresh() {
        sNetState = queryState();
        return sNetState;
    }

    private static NetState queryState() {
        // Copying the static once gives a stable local even if onExit nulls the field during the
        // query.
        Context context = sContext;
        if (context == null) {
            // 尚未 init，无从查询
            return sNetState;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetState.NONE;
        }
        // Any connected type other than WIFI, such as ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.WIFI : NetState.MOBILE;
    }
}
