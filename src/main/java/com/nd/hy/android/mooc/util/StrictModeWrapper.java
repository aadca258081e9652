/*
 * Turns on StrictMode logging only when the app is debuggable; otherwise init returns at once.
 */
package com.nd.hy.android.mooc.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.StrictMode;

/**
 * 调试包开启 StrictMode（只记录日志，不中断运行），发布包不做处理
 */
public class StrictModeWrapper {

    private StrictModeWrapper() {
    }

    public static void init(Context context) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (!debuggable) {
            return;
        }
        // The thread policy covers only the thread that calls init.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        // The VM policy is process-wide and logs leaked SQLite objects and closeable objects.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .build());
    }
}
