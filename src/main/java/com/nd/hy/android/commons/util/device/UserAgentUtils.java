/*
 * Builds a User-Agent string from the package name, the versionName and the device's Android
 * release, model and build ID.
 */
package com.nd.hy.android.commons.util.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 生成应用的 User-Agent
 */
public final class UserAgentUtils {

    private UserAgentUtils() {
    }

    /**
     * @return 形如 “包名/版本名 (Linux; U; Android 系统版本; 机型 Build/编号)”
     */
    public static String get(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup reports version "0", so the string keeps the same package/version
            // shape.
            versionName = "0";
        }
        return context.getPackageName() + "/" + versionName
                + " (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
    }
}
