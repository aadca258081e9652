/*
 * Handles the result of one Umeng update check and routes it by status code. An available update
 * goes to the facade's custom dialog, forced or normal, or to the agent's stock dialog. Each other
 * status may show a toast and then calls an overridable hook. Each instance takes a sequence
 * number from a shared counter when built, and a result is handled only while no newer instance
 * exists; otherwise it is logged and dropped.
 */
package com.nd.hy.android.umengtool.update;

import android.app.Activity;
import android.util.Log;

import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.concurrent.atomic.AtomicInteger;

public class UmengUpdateListenerImpl implements UmengUpdateListener {

    private boolean showTipWhenNoUpdate;
    private Activity activity;
    private UmengUpdateFacade.UpdateDialogConfirm updateDialogConfirm;
    private static final String TAG = "UmengUpdate";
    /**
     * Shared by all instances in the process; the first instance gets 257.
     */
    private static final AtomicInteger UMENG_CHECK_ID = new AtomicInteger(256);
    private int checkId = UMENG_CHECK_ID.addAndGet(1);

    /**
     * With instances numbered 257 and 258, the counter reads 258, so only the second one passes;
     * building any new listener silently disables the older ones.
     */
    public boolean isLast() {
        return UMENG_CHECK_ID.get() <= checkId;
    }

    private boolean showCustomDialog;
    private boolean forceUpdate;
    private UmengDownloadListener downloadListener;

    /**
     * This constructor always leaves forceUpdate false, so only the normal custom dialog can
     * appear.
     */
    public UmengUpdateListenerImpl(Activity act, boolean showTipWhenNoUpdate,
            boolean showCustomDialog, UmengUpdateFacade.UpdateDialogConfirm updateDialogConfirm,
            UmengDownloadListener downloadListener) {
        activity = act;
        this.showTipWhenNoUpdate = showTipWhenNoUpdate;
        this.showCustomDialog = showCustomDialog;
        this.forceUpdate = false;
        this.updateDialogConfirm = updateDialogConfirm;
        this.downloadListener = downloadListener;
    }

    public UmengUpdateListenerImpl(Activity act, boolean showTipWhenNoUpdate,
            boolean showCustomDialog, boolean forceUpdate,
            UmengUpdateFacade.UpdateDialogConfirm updateDialogConfirm, UmengDownloadListener downloadListener) {
        activity = act;
        this.showTipWhenNoUpdate = showTipWhenNoUpdate;
        this.showCustomDialog = showCustomDialog;
        this.forceUpdate = forceUpdate;
        this.updateDialogConfirm = updateDialogConfirm;
        this.downloadListener = downloadListener;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // 只处理最新一次检查的结果
        if (!isLast()) {
            Log.d(TAG, "update return is no last: " + updateStatus);
            return;
        }
        Log.d(TAG, "update return status: " + updateStatus);
        switch (updateStatus) {
            // 有更新
            case 0:
                // The dialog goes through a fresh facade, so that facade's cached status and flags
                // are separate from whichever facade started the check.
                if (showCustomDialog) {
                    if (forceUpdate) {
                        UmengUpdateFacade.getInstance(activity).showForceUpdateDialog(updateInfo,
                                updateDialogConfirm, downloadListener);
                    } else {
                        UmengUpdateFacade.getInstance(activity).showUpdateDialog(updateInfo,
                                updateDialogConfirm, downloadListener);
                    }
                } else {
                    onHasUpdate(updateInfo);
                }
                break;
            // 没有更新
            case 1:
                // The toast depends on showTipWhenNoUpdate, but the hook after it runs either way;
                // the same holds for the following cases.
                if (showTipWhenNoUpdate) {
                    AnalyticsUtils.showToast(activity, R.string.custom_toast_no_update);
                }
                onHasNoUpdate(updateInfo);
                break;
            // none wifi
            case 2:
                if (showTipWhenNoUpdate) {
                    AnalyticsUtils.showToast(activity, R.string.UMGprsCondition);
                }
                onNoWiFi();
                break;
            // 超时
            case 3:
                if (showTipWhenNoUpdate) {
                    AnalyticsUtils.showToast(activity, R.string.custom_toast_timeout);
                }
                onCheckTimeOut(updateInfo);
                break;
            // 正在更新
            case 4:
                if (showTipWhenNoUpdate) {
                    AnalyticsUtils.showToast(activity, R.string.custom_toast_updating);
                }
                onUpdating();
                break;
            // Any status outside 0 to 4 goes to onUnknown with no toast.
            default:
                onUnknown(updateStatus);
                break;
        }
    }

    /**
     * Default path when no custom dialog is requested; subclasses can override it, and the other
     * hooks do nothing by default.
     */
    protected void onHasUpdate(UpdateResponse updateInfo) {
        UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
    }

    protected void onHasNoUpdate(UpdateResponse updateInfo) {
    };

    protected void onCheckTimeOut(UpdateResponse updateInfo) {
    };

    protected void onUpdating() {
    };

    protected void onNoWiFi() {
    };

    protected void onUnknown(int updateStatus) {
    };

}
