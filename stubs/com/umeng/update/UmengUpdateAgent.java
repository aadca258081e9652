// Plain stand-in for the Umeng SDK (com.umeng.update.UmengUpdateAgent): only the members the app calls.
// There is no update server: every check answers "no update" (status 1) to the listener, on the main thread,
// so nothing is ever downloaded.
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {

    /** 没有更新 */
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener sUpdateListener;

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
    }

    /** 检查更新（忽略过的版本不再提示） */
    public static void update(Context context) {
        answerNoUpdate();
    }

    /** 检查更新（忽略过的版本也提示） */
    public static void forceUpdate(Context context) {
        answerNoUpdate();
    }

    private static void answerNoUpdate() {
        final UmengUpdateListener listener = sUpdateListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO_UPDATE, new UpdateResponse(false));
            }
        });
    }

    /** SDK 自带的升级对话框：没有更新时什么也不显示 */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    /** 已下载好的安装包：从不下载，所以没有 */
    public static File downloadedFile(Context context, UpdateResponse response) {
        return null;
    }

    /** 下载安装包：检查从不返回更新，没有可下载的包 */
    public static void startDownload(Context context, UpdateResponse response) {
    }

    public static void startInstall(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
