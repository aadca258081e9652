/*
 * Reports this process's total PSS memory, fetched through ActivityManager, as a megabyte string.
 */
package com.nd.hy.android.error.log.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

/**
 * 内存信息
 */
public class MemoryUtil {

    private MemoryUtil() {
    }

    /**
     * @return 本进程占用的内存（PSS），如 "56.3M"
     */
    public static String getProcessMemeryInfo(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{Process.myPid()});
        int totalPssKb = memoryInfos != null && memoryInfos.length > 0 && memoryInfos[0] != null
                ? memoryInfos[0].getTotalPss() : 0;
        // PSS comes in kilobytes, so 57651 KB / 1024 gives "56.3M". Locale.US keeps the dot as
        // decimal separator, and missing memory info gives "0.0M".
        return String.format(java.util.Locale.US, "%.1fM", totalPssKb / 1024f);
    }
}
