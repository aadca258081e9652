/*
 * Static helpers that read app and display information from a Context: the application label,
 * versionCode, screen size in pixels, orientation and a tablet check. The tablet check compares
 * the screen-size bits of a Configuration, taken from either the activity's resources or the
 * system resources.
 */
package com.nd.hy.android.commons.util.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 设备与应用信息
 */
public final class AndroidUtil {

    private AndroidUtil() {
    }

    /** 应用名称 */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** 应用版本号 versionCode，取不到时为 0 */
    public static int getVerCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is looked up by name; if it cannot be found, the method
            // reports 0 instead of throwing.
            return 0;
        }
    }

    /**
     * 屏幕尺寸（像素）
     *
     * @return {宽, 高}
     */
    public static int[] getScreenDimention(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** 当前是否横屏 */
    public static boolean isLandscapeOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** 是否平板（屏幕尺寸为 large 及以上） */
    public static boolean isTabletDevice(Activity activity) {
        return isTablet(activity.getResources().getConfiguration());
    }

    /** 是否平板，按系统资源的屏幕配置判断 */
    public static boolean isTabletDevice() {
        // Resources.getSystem() needs no Context, so this overload works where no activity is at
        // hand.
        return isTablet(Resources.getSystem().getConfiguration());
    }

    private static boolean isTablet(Configuration config) {
        // The size constants rise from small through normal and large to xlarge, so >= LARGE
        // accepts both large and xlarge screens.
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
