/*
 * Checks for a newer app version through the Umeng update facade and reports the result as string
 * events on the event bus. doUpdateCheck first refreshes the force-update flag from an online
 * config parameter, then starts a check with a custom dialog. checkUpdate runs a check with the
 * update dialog switched off and only posts events. The dialog and download callbacks set the
 * shared flags for a showing dialog, a running download and a skipped prompt. In force mode,
 * cancelling the dialog exits the app, and a finished download installs the file and finishes the
 * activity.
 */
package com.nd.hy.android.mooc.view.main;

import android.app.Activity;

import com.activeandroid.util.Log;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.mooc.MoocApp;
import com.nd.hy.android.umengtool.analytics.OnlineConfigAgent;
import com.nd.hy.android.umengtool.update.UmengDownloadListenerImpl;
import com.nd.hy.android.umengtool.update.UmengUpdateFacade;
import com.nd.hy.android.umengtool.update.UmengUpdateListenerImpl;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

/**
 * 友盟更新处理类
 * 
 * 
 */
public class UmengUpdateHelper {
    private Activity mActivity;
    /** 是否有最新版本 */
    private boolean mHasUpdate;
    private UpdateResponse mUpdateInfo;
    private boolean mIsFirstTime = true;
    private boolean mIgnoreThisTime = false;
    /** 表示当前是否正在弹出对话框 */
    private boolean mIsDialogShowing = false;
    /** 表示当前是否正在更新 */
    private boolean mUpdateDoing = false;
    /** 标识当前是否是强制更新 */
    private boolean mForceUpdate = false;

    /**
     * The activity passed in here serves every facade call, config read and listener built by this
     * helper.
     */
    public UmengUpdateHelper(Activity activity) {
        super();
        mActivity = activity;
    }

    private boolean isCheckAgain() {
        return !mUpdateDoing && mIsFirstTime && !mIsDialogShowing && !mIgnoreThisTime;
    }

    public void doUpdateCheck(boolean isManualUpdate) {
        getForceUpdateVersion();
        // A check is requested if any one of these holds. For example, an automatic call with no
        // forced update skips the request once MoocApp.mShowedUpdateDialog is true.
        boolean isNeedUpdate = isManualUpdate||mForceUpdate||!MoocApp.mShowedUpdateDialog;
        // mUpdateDoing is set by onUpdating and by the download start callback, so no new request
        // starts while a download runs.
        if (!mUpdateDoing && isNeedUpdate ) {
            requestUpdate();
        }
    }
    
    /**
     * 读取在线参数中的强制更新最低版本，刷新强制更新标识
     */
    public void getForceUpdateVersion() {
        String minVersion = OnlineConfigAgent.getIntance(mActivity).getConfigParams("force_update_min_version");
        // An absent, empty or unparsable value leaves 0, which only forces an update if the
        // installed version code is below 0.
        int minVersionInt = 0; // 没有配置或配置无效时不强制更新
        if ((minVersion != null) && (minVersion.length() > 0)) {
            try {
                // A parse failure is only logged, and minVersionInt keeps 0.
                minVersionInt = Integer.parseInt(minVersion);
            }
            catch (Exception e) {
                Log.e(e.getMessage());
                e.printStackTrace();
            }
        }
        Log.d("exam", minVersion + "minVersion:" + minVersionInt);
        // The minimum must be strictly greater than the installed code. For example, a minimum of
        // 12 with code 10 forces an update, but 10 with code 10 does not.
        mForceUpdate = minVersionInt > AndroidUtil.getVerCode(mActivity);
    }

    public void requestUpdate() {
        // 下面是自定义对话框的处理，需要监听下载动作
        UmengUpdateFacade.getInstance(mActivity).setNeedCustomDilaog(true).updateBackground(new UpdateListener(),
                new DownloadListener(), 500);
    }

    public void checkUpdate() {
        // This check turns the facade's update dialog off, so its only visible effect is the
        // events its listener posts.
        UmengUpdateFacade.getInstance(mActivity).setShowUpdateDialog(false).updateBackground(new UpdateBackgroundListener(), null, 500);
    }
    
    public boolean isForceUpdate() {
        return mForceUpdate;
    }

    private class UpdateBackgroundListener extends UmengUpdateListenerImpl {

        public UpdateBackgroundListener() {
            super(UmengUpdateHelper.this.mActivity, false, false, null, null);
        }

        @Override
        protected void onHasUpdate(UpdateResponse updateInfo) {
            EventBus.postEvent("umengHasUpdate");
        }

        @Override
        protected void onHasNoUpdate(UpdateResponse updateInfo) {
            super.onHasNoUpdate(updateInfo);
            EventBus.postEvent("umengHasNoUpdate");
        }

        @Override
        protected void onCheckTimeOut(UpdateResponse updateInfo) {
            super.onCheckTimeOut(updateInfo);
            EventBus.postEvent("umengCheckTimeOut");
        }
    }

    private class UpdateListener extends UmengUpdateListenerImpl {

        public UpdateListener() {
            // 使用自定义的对话框事件及下载监听
            super(UmengUpdateHelper.this.mActivity, false, true, UmengUpdateHelper.this.isForceUpdate(), new UmengUpdateFacade.UpdateDialogConfirm() {
                @Override
                public void doOnShow() {
                    mIsDialogShowing = true;
                    // This static flag makes later automatic doUpdateCheck calls skip the request
                    // unless the check is manual or forced.
                    MoocApp.mShowedUpdateDialog = true;
                    EventBus.postEvent("umengHasUpdate");
                }

                @Override
                public void doOnCancel() {
                    // This reads the force flag when the dialog is cancelled, not when the
                    // listener was built.
                    if (isForceUpdate()) {
                        // 如果强制更新却选择不对新版本，则退出应用
                        MoocApp.exitApp();
                    }
                    else {
                        mIgnoreThisTime = true;
                    }
                }

                @Override
                public void doOnOK() {
                }

                @Override
                public void doOnContinue() {
                }

                @Override
                public void doOnDismiss() {
                    mIsDialogShowing = false;
                }
            // 下面是自定义下载监听
            } , new UmengDownloadListenerImpl(UmengUpdateHelper.this.mActivity) {
                @Override
                public void OnDownloadStart() {
                    mUpdateDoing = true;
                }

                @Override
                public void OnDownloadEnd(int status, String file) {
                    mUpdateDoing = false;
                    // Only status 1 with a non-null path goes on to install; any other outcome
                    // just clears the download flag.
                    if (status != 1 || file == null) {
                        return;
                    }
                    UmengUpdateFacade.getInstance(UmengUpdateHelper.this.mActivity).startInstall(new File(file));
                    if (isForceUpdate()) {
                        // The activity is finished only after the install is started, and only in
                        // force mode.
                        UmengUpdateHelper.this.mActivity.finish(); // 更新后，关闭当前程序
                    }
                }
            });
        }
       
        @Override
        protected void onUpdating() {
            // This sets the same flag as the download start callback, so doUpdateCheck skips
            // requests from this point on.
            mUpdateDoing = true;
        }

        @Override
        protected void onHasUpdate(UpdateResponse updateInfo) {
            EventBus.postEvent("umengHasUpdate");
        }

        @Override
        protected void onHasNoUpdate(UpdateResponse updateInfo) {
            super.onHasNoUpdate(updateInfo);
            EventBus.postEvent("umengHasNoUpdate");
        }

        @Override
        protected void onCheckTimeOut(UpdateResponse updateInfo) {
            super.onCheckTimeOut(updateInfo);
            EventBus.postEvent("umengCheckTimeOut");
        }
    }

    /**
     * These empty callbacks are passed to requestUpdate as the second listener.
     */
    private class DownloadListener implements UmengDownloadListener {
        @Override
        public void OnDownloadStart() {
        }

        @Override
        public void OnDownloadUpdate(int progress) {
        }

        @Override
        public void OnDownloadEnd(int status, String file) {
        }
    }
}
