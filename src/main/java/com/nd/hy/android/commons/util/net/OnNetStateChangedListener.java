package com.nd.hy.android.commons.util.net;

/**
 * 网络状态变化的监听，见 {@link NetStateManager#registerNetStateChangedListener(OnNetStateChangedListener)}
 */
public interface OnNetStateChangedListener {

    /**
     * @param netState 变化后的网络状态
     */
    void onNetStateChange(NetStateManager.NetState netState);
}
