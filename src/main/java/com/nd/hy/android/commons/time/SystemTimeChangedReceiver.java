/*
 * Starts a fresh server-time fetch whenever a registered system time broadcast arrives, keeping
 * the cached offset current.
 */
package com.nd.hy.android.commons.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 系统时间更改 广播监听
 * <p>
 */
public class SystemTimeChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ServerTimeUtils.updateTime();
    }
}
