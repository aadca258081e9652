/*
 * Builds the device and app descriptions that are attached to uploaded errors. Device data is
 * cached in the ActiveAndroid DeviceMessage table, so it is gathered from Build and the display
 * once and then reused. App data is read fresh from PackageManager on each call.
 */
package com.nd.hy.android.error.log.handler;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.activeandroid.query.Select;
import com.nd.hy.android.error.log.model.AppMessage;
import com.nd.hy.android.error.log.model.DeviceMessage;

/**
 * 通用信息
 */
public class CommonMessage {

    /**
     * 获取设备相关信息
     */
    public DeviceMessage getDeviceMessage(Activity activity) {
        // Reads the first stored DeviceMessage row. A new one is filled and saved only when none
        // exists, so later calls return the stored values even if the OS version changes.
        DeviceMessage deviceMessage = new Select()
                .from(DeviceMessage.class)
                .executeSingle();
        if(deviceMessage == null){
            deviceMessage = new DeviceMessage();
            deviceMessage.platform = "3002";
            deviceMessage.deviceName = android.os.Build.MODEL; //设备型号
            deviceMessage.version = android.os.Build.VERSION.RELEASE;
            deviceMessage.supported = Build.CPU_ABI + "," + Build.CPU_ABI2;
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) activity.getWindowManager();
            wm.getDefaultDisplay().getMetrics(dm);
            // Height comes first, so a screen 1080 wide and 1920 tall gives "1920x1080".
            deviceMessage.resolution = dm.heightPixels + "x" + dm.widthPixels;
            deviceMessage.save();
        }
        return deviceMessage;
    }


    /**
     * 获取 app 相关信息
     * @param context
     * @param clientId
     */
    public AppMessage getAppMessage(Context context, String clientId) {
        // Returns null when the package cannot be found. versionCode is turned into a string, so
        // 42 becomes "42".
        AppMessage appMessage = null;
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appMessage = new AppMessage();
            appMessage.appName = (String) packageManager.getApplicationLabel(applicationInfo);
            appMessage.version = packageInfo.versionName;
            appMessage.versionCode = packageInfo.versionCode + "";
            appMessage.packageName = packageInfo.packageName;
            appMessage.clientId = clientId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appMessage;
    }
}
