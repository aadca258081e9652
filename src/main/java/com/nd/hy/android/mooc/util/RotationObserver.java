/*
 * Watches the system auto-rotate setting and leaves the reaction to subclasses through onChange;
 * callers pair startObserver with stopObserver.
 */
package com.nd.hy.android.mooc.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * 监听系统"自动旋转屏幕"设置的变化
 */
public abstract class RotationObserver extends ContentObserver {

    private ContentResolver mResolver;

    public RotationObserver(Context context, Handler handler) {
        super(handler);
        mResolver = context.getContentResolver();
    }

    /**
     * 开始监听
     */
    public void startObserver() {
        // notifyForDescendants is false, so only this exact setting URI triggers onChange.
        mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
    }

    /**
     * 停止监听
     */
    public void stopObserver() {
        mResolver.unregisterContentObserver(this);
    }

    /**
     * Runs on the Handler passed to the constructor when one is given.
     */
    @Override
    public abstract void onChange(boolean selfChange);
}
