/*
 * Sets an activity's requested orientation from the system auto-rotate setting and, where needed,
 * reapplies it whenever that setting changes. The constructor picks one of three modes: phones
 * with orientation needed are fixed to portrait, tablets follow landscape rules, and the case
 * without orientation needed follows the sensor freely. For the last two modes a ContentObserver
 * is built but not registered; startObserver and stopObserver must be called to register and
 * remove it.
 */
package com.nd.hy.android.problem.patterns.view.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

/**
 * 屏幕旋转帮助类
 */
public class RotationHelper {

    /**
     * Stays null in the portrait phone mode, which is why startObserver and stopObserver check it.
     */
    private RotationObserver mRotationObserver;

    public RotationHelper(boolean isNeedOrientation, boolean isTablet, FragmentActivity activity, Handler handler) {
        initOrientation(isNeedOrientation, isTablet, activity, handler);
    }


    public void initOrientation(boolean isNeedOrientation, final boolean isTablet, final FragmentActivity activity, Handler handler) {
        if (isNeedOrientation) {
            if (isTablet){
                setTabletOrientation(activity);
                // The orientation is set once now and again on each change of the auto-rotate
                // setting.
                mRotationObserver = new RotationObserver(activity, handler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        setTabletOrientation(activity);
                    }
                };
            }else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setCustomOrientation(activity);
            mRotationObserver = new RotationObserver(activity, handler) {
                @Override
                public void onChange(boolean selfChange) {
                    setCustomOrientation(activity);
                }
            };
        }
    }

    /**
     * 设置平板模式
     * @param activity
     */
    private void setTabletOrientation(FragmentActivity activity) {
        // With auto-rotate on, either landscape direction follows the sensor; with it off, a
        // portrait screen is forced to landscape.
        if (getRotationStatus(activity) == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            //判断手机的方向,如果是竖屏,强制设置横屏模式,如果是横屏模式,还是保持之前的横屏模式
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(activity.getResources().getConfiguration().orientation);
            }
        }
    }

    /**
     * 设置手机模式
     * @param activity
     */
    private void setCustomOrientation(FragmentActivity activity) {
        // With auto-rotate on, all four directions follow the sensor; otherwise the current
        // configuration orientation is passed on.
        if (getRotationStatus(activity) == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            activity.setRequestedOrientation(activity.getResources().getConfiguration().orientation);
        }
    }

    /**
     * 判断系统全局是否开启跟随重力感应开关
     * @param context
     * @return
     */
    private int getRotationStatus(Context context) {
        // Returns 1 when auto-rotate is on and 0 when it is off; a missing setting is logged and
        // also gives 0.
        int status = 0;
        try {
            status = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 注册设置变化通知
     */
    public void startObserver() {
        if (mRotationObserver != null) {
            mRotationObserver.startObserver();
        }
    }

    /**
     * 停止设置变化通知
     */
    public void stopObserver() {
        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
    }

    /**
     * 监听是否允许自动旋转的设置发生变化
     */
    public abstract class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Context context, Handler handler) {
            super(handler);
            mResolver = context.getContentResolver();
        }

        public void startObserver() {
            // Watches only the ACCELEROMETER_ROTATION setting URI itself, not URIs below it, since
            // notifyForDescendants is false.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }

        /**
         * Each mode supplies onChange to reapply its own orientation rule.
         */
        @Override
        public abstract void onChange(boolean selfChange);
    }
}
