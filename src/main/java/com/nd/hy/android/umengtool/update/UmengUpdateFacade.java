/*
 * Wraps the Umeng update agent for one Activity: it starts update checks (delayed, throttled or
 * direct) and can show its own confirm dialog for a returned UpdateResponse. Every check ends in
 * doUpdate, which sets the agent's global options and listener and stores the last non-null status
 * and response on this instance, so later updateBackground calls can replay them. The dialog
 * methods read the network type and free storage, then pass the user's choice to
 * startDownloadOrStartInstall. That method either asks the agent to download or installs an APK
 * that is already downloaded. Callers follow the flow through UpdateDialogConfirm,
 * UmengUpdateListener and UmengDownloadListener callbacks.
 */
package com.nd.hy.android.umengtool.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;

import java.io.File;

/**
 * 自主进行Umeng升级（自定义对话框）
 */
public class UmengUpdateFacade {

    // 2s内重复检查更新时提示用户
    private static final int CHECK_UPDATE_WAIT_MSEC = 2000;

    /**
     * Owner of every dialog, toast, handler and agent call made here; nearly every method
     * dereferences it, so it must not be null.
     */
    private Activity activity = null;
    /** 是否是自定义对话框 */
    private boolean needCustomDialog = false;
    /** 是否显示正常的升级提示框,而不用自定义对话框 */
    private boolean showUpdateDialog = true;
    /** 是否进行了检查更新,如果进行了,是否进行了后台更新 */
    private boolean hasCheckedUpdate=false;
    /** 记录上一次的消息,后面如果是后台更新,则立即调用返回 */
    private int lastStatus=Integer.MIN_VALUE;
    /**
     * Stored together with lastStatus in doUpdate, and only when the agent returns a non-null
     * response.
     */
    private UpdateResponse lastResponse;

    /**
     * Created on first use by handlerFrom, never in the constructor.
     */
    private Handler mHandler;
    /**
     * Wall-clock millis of the last check that updateOrWait let through; it starts at 0, so the
     * first call always passes the throttle.
     */
    private long lastCheckTime;
    /**
     * Optional callback that replaces the "already updating" toast when updateOrWait is throttled.
     */
    private DoWhenCheckUpBeforeTimeIsUp doT;

    private UmengUpdateFacade(Activity act) {
        activity = act;
    }

    /**
     * Binds the handler to the activity's main looper, so delayed checks posted by
     * updateBackground run on the UI thread.
     */
    private Handler handlerFrom() {
        if (mHandler == null) {
            mHandler = new Handler(activity.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Returns a new facade on every call, so cached status, throttle time and dialog flags are
     * never shared between two callers; it also turns on Umeng debug mode each time.
     */
    public static UmengUpdateFacade getInstance(Activity act) {
        UpdateConfig.setDebug(true);
        return new UmengUpdateFacade(act);
    }

    /**
     * 按照Umeng的升级规则，升级消息返回了，不用再检测 updateInfo->hasUpdate
     */
    public void showUpdateDialog(UpdateResponse updateResponse) {
        this.showUpdateDialog(updateResponse, null, null);
    }

    /**
     * Builds a dialog that cannot be cancelled or closed by tapping outside. On Wi-Fi only OK is
     * offered; otherwise Continue is shown with the no-Wi-Fi warning. Both buttons dismiss the
     * dialog first, then check free space before downloading.
     */
    public void showUpdateDialog(final UpdateResponse updateResponse,
            final UpdateDialogConfirm updateDialogConfirm,
            final UmengDownloadListener downloadListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.analytics_custom_dialog_update_confirm,
                null);

        TextView txtTitle = (TextView) view.findViewById(R.id.custom_dialog_update_title);
        TextView txtSubTitle = (TextView) view
                .findViewById(R.id.custom_dialog_update_sub_title);
        TextView txtContent = (TextView) view.findViewById(R.id.custom_dialog_update_content);
        TextView txtNowifiWarn = (TextView) view
                .findViewById(R.id.custom_dialog_update_no_wifi_warn);
        View vCancel = view.findViewById(R.id.custom_dialog_update_btn_cancel);
        View vContinue = view.findViewById(R.id.custom_dialog_update_btn_continue);
        View vOK = view.findViewById(R.id.custom_dialog_update_btn_ok);

        txtTitle.setText(String.format(activity.getString(R.string.custom_dialog_update_title), updateResponse.version));
        // The subtitle always gives the full package size; for a delta update it adds the patch
        // size too, e.g. target_size "1536" shows as 1.50 KB.
        String subTitles = activity.getString(R.string.custom_dialog_update_pagesize_title)
                + formatSize2Str(updateResponse.target_size);
        if (updateResponse.delta) {
            subTitles += "\n" + activity.getString(R.string.custom_dialog_update_size_title)
                    + formatSize2Str(updateResponse.size);
        }
        subTitles += "\n" + activity.getString(R.string.custom_dialog_update_content_title);
        txtSubTitle.setText(subTitles);
        txtContent.setText(updateResponse.updateLog);
        builder.setView(view);
        // The dialog is created before the click listeners because each of them closes over it to
        // dismiss it.
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (updateDialogConfirm != null) {
                    updateDialogConfirm.doOnShow();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (updateDialogConfirm != null) {
                    updateDialogConfirm.doOnDismiss();
                }
            }
        });

        if (isWify()) {
            // WIFI网络状态
            txtNowifiWarn.setVisibility(View.GONE);
            vContinue.setVisibility(View.GONE);
            vOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // target_size must parse as a long. For example, 4,096,000 free bytes against
                    // a target of 5,000,000 shows the toast and starts no download.
                    if (getAvailaleSize() < Long.parseLong(updateResponse.target_size)) {
                        Toast.makeText(activity, "存储空间不足", Toast.LENGTH_LONG).show();
                    } else {
                        // Registers the caller's listener on the agent before starting, so
                        // progress for this download reaches it; a null listener is passed through
                        // as is.
                        UmengUpdateAgent.setDownloadListener(downloadListener);
                        startDownloadOrStartInstall(updateResponse, downloadListener);
                        if (updateDialogConfirm != null) {
                            updateDialogConfirm.doOnOK();
                        }
                    }
                }
            });
        } else {
            // 非WIFI网络状态
            vOK.setVisibility(View.GONE);
            vContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (getAvailaleSize() < Long.parseLong(updateResponse.target_size)) {
                        Toast.makeText(activity, "存储空间不足", Toast.LENGTH_LONG).show();
                    } else {
                        UmengUpdateAgent.setDownloadListener(downloadListener);
                        startDownloadOrStartInstall(updateResponse, downloadListener);
                        if (updateDialogConfirm != null) {
                            updateDialogConfirm.doOnContinue();
                        }
                    }
                }
            });
        }

        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (updateDialogConfirm != null) {
                    updateDialogConfirm.doOnCancel();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Free bytes on external storage, as available blocks times block size; e.g. 1000 blocks of
     * 4096 bytes give 4,096,000.
     */
    public long getAvailaleSize() {
        File file = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(file.getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return (availableBlocks * blockSize);
    }

    /**
     * 显示带下载进度的升级对话框，对话框只能通过取消按钮关闭
     */
    public void showForceUpdateDialog(final UpdateResponse updateResponse,
            final UpdateDialogConfirm updateDialogConfirm,
            final UmengDownloadListener downloadListener) {
        // Nothing is shown for an activity that is already finishing.
        if (activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.analytics_custom_dialog_update_confirm, null);
        TextView txtTitle = (TextView) dialogView.findViewById(R.id.custom_dialog_update_title);
        TextView txtSubTitle = (TextView) dialogView
                .findViewById(R.id.custom_dialog_update_sub_title);
        TextView txtContent = (TextView) dialogView.findViewById(R.id.custom_dialog_update_content);
        TextView txtNowifiWarn = (TextView) dialogView
                .findViewById(R.id.custom_dialog_update_no_wifi_warn);

        View vCancel = dialogView.findViewById(R.id.custom_dialog_update_btn_cancel);
        View vContinue = dialogView.findViewById(R.id.custom_dialog_update_btn_continue);
        View vOK = dialogView.findViewById(R.id.custom_dialog_update_btn_ok);

        // The button row and the progress button take turns: clicking download hides the row and
        // shows progress, and the end of the download swaps them back.
        final View vOperation = dialogView.findViewById(R.id.ll_operation); // 取消、继续、下载
        Button vProgress = (Button) dialogView.findViewById(R.id.custom_dialog_update_btn_progress);

        txtTitle.setText(String.format(activity.getString(R.string.custom_dialog_update_title),
                updateResponse.version));
        String subTitles = activity.getString(R.string.custom_dialog_update_pagesize_title)
                + formatSize2Str(updateResponse.target_size);
        if (updateResponse.delta) {
            subTitles += "\n" + activity.getString(R.string.custom_dialog_update_size_title)
                    + formatSize2Str(updateResponse.size);
        }
        subTitles += "\n" + activity.getString(R.string.custom_dialog_update_content_title);
        txtSubTitle.setText(subTitles);
        txtContent.setText(updateResponse.updateLog);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (updateDialogConfirm != null) {
                    updateDialogConfirm.doOnShow();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (updateDialogConfirm != null) {
                    updateDialogConfirm.doOnDismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Wraps the caller's listener so the dialog tracks the download itself. Each progress tick
        // updates the button text, and at the end the progress button hides and the button row
        // comes back, letting the user cancel or start again. Start and end are forwarded to the
        // caller's listener when one is given.
        UmengDownloadListenerImpl downloadListener2 = new UmengDownloadListenerImpl(activity) {
            public void OnDownloadStart() {
                if (downloadListener != null) {
                    downloadListener.OnDownloadStart();
                }
            };

            public void OnDownloadUpdate(int progress) {
                // The base implementation runs before the label is updated; OnDownloadStart and
                // OnDownloadEnd do not call their base versions.
                super.OnDownloadUpdate(progress);
                vProgress.setText(String.format(activity.getString(R.string.UMUpdateProgress), progress));
            };

            public void OnDownloadEnd(int result, java.lang.String file) {
                vProgress.setVisibility(View.GONE);
                vOperation.setVisibility(View.VISIBLE);
                if (downloadListener != null) {
                    downloadListener.OnDownloadEnd(result, file);
                }
            };
        };

        if (isWify()) {
            // WIFI网络状态
            txtNowifiWarn.setVisibility(View.GONE);
            vContinue.setVisibility(View.GONE);
            // Unlike showUpdateDialog, this click neither dismisses the dialog nor checks storage;
            // it only swaps in the progress display, so Cancel is the only way to close the
            // dialog.
            vOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUpdateAgent.setDownloadListener(downloadListener2);

                    startDownloadOrStartInstall(updateResponse, downloadListener2);
                    vOperation.setVisibility(View.GONE);
                    vProgress.setVisibility(View.VISIBLE);
                }

            });
        } else {
            // 非WIFI网络状态
            vOK.setVisibility(View.GONE);
            vContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUpdateAgent.setDownloadListener(downloadListener2);
                    startDownloadOrStartInstall(updateResponse, downloadListener2);

                    vOperation.setVisibility(View.GONE);
                    vProgress.setVisibility(View.VISIBLE);
                }
            });
        }

        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (updateDialogConfirm != null) {
                    updateDialogConfirm.doOnCancel();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);// 返回键KEYCODE_BACK，也不能关闭

        dialog.show();
    }

    /**
     * The agent returns a file only when the APK for this response is already on disk.
     */
    private void startDownloadOrStartInstall(final UpdateResponse updateResponse,
            final UmengDownloadListener downloadListener) {
        File apkFile = UmengUpdateAgent.downloadedFile(activity, updateResponse);
        if (apkFile == null) {// 如果没有下载好apk,则启动通知栏更新
            UmengUpdateAgent.startDownload(activity, updateResponse);
        } else {// 如果已经下载好了apk,则立即进行安装
            if (downloadListener != null) {
                // Reports result 1 with the cached path, so the listener sees the same end event
                // as after a real download before install starts.
                downloadListener.OnDownloadEnd(1, apkFile.getAbsolutePath());
            }
            startInstall(apkFile);
        }
    }

    public void startInstall(File downloadedFile) {
        UmengUpdateAgent.startInstall(activity, downloadedFile);
    }

    /**
     * 格式化文件大小信息
     */
    private String formatSize2Str(String size) {
        // Picks the unit by powers of 1024: "5242880" gives 5.00 MB and "512" gives 512.00 bytes.
        // Null or non-numeric input throws inside the try and ends as "0.00 bytes".
        double dsize = 0;
        try {
            dsize = Double.valueOf(size);
            int iKB = 1024;
            long iMB = 1024 * 1024;
            // The int product 1,073,741,824 fits in an int before it widens to long, so it does
            // not overflow.
            long iGB = 1024 * 1024 * 1024;
            if (dsize < iKB) {
                return String.format("%.2f bytes", dsize);
            } else if (dsize >= iKB && dsize < iMB) {
                return String.format("%.2f KB", dsize / iKB);
            } else if (dsize >= iMB && dsize < iGB) {
                return String.format("%.2f MB", dsize / iMB);
            } else if (dsize >= iGB) {
                return String.format("%.2f GB", dsize / iGB);
            }
        } catch (Exception e) {
            dsize = 0;
        }
        // Reached after a parse failure, with dsize reset to 0, or when no range matches, as for a
        // NaN value.
        return String.format("%.2f bytes", dsize);
    }

    /**
     * 获取版本名称
     * 
     * @return 版本名称
     */
    private String getVerName() {
        // This placeholder is returned when the package lookup throws.
        String verName = "no version name";
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            verName = pi.versionName;
        } catch (Exception e) {
        }
        return verName;
    }

    /**
     * 后台进行更新,不显示等待对话框,如果需要其他效果,可调用updateBackground方法
     */
    public void updateBackground() {
        // Uses no tip toast, no custom dialog, no download listener and no delay.
        final UmengUpdateListener mUmengUpdateListener = new UmengUpdateListenerImpl(activity, false,
                false, null, null);
        updateBackground(mUmengUpdateListener, null, 0);
    }
    
    public void updateBackground(boolean needCustomDialog) {
        // Sets both dialog flags, so for true doUpdate turns off the agent's automatic popup and
        // the listener shows the custom dialog.
        setNeedCustomDilaog(needCustomDialog);
        final UmengUpdateListener mUmengUpdateListener = new UmengUpdateListenerImpl(activity, false,
                needCustomDialog, null, null);
        updateBackground(mUmengUpdateListener, null, 0);
    }

    public void updateBackground(final UmengUpdateListener updateListener,
            final UmengDownloadListener downloadListener, int delay) {
        // Ignored versions stay hidden on this path.
        updateBackground(updateListener, downloadListener, delay, false);
    }

    /**
     * 在通知栏进行更新,有自定义的更新监听可在此传入
     * 
     * @param showUpdateNoMatterIgnore
     *            是否显示用户设置的忽略的更新. true为显示,false不显示
     */
    public void updateBackground(final UmengUpdateListener updateListener,
            final UmengDownloadListener downloadListener, int delay,
            final boolean showUpdateNoMatterIgnore) {
        // The check runs on the main looper after delay milliseconds, not on the calling thread.
        handlerFrom().postDelayed(new Runnable() {
            @Override
            public void run() {
                // hasCheckedUpdate is set before any result arrives, so a call made while the
                // first check is still pending sees lastStatus at MIN_VALUE and starts another
                // check. Once a non-null response is stored, later calls on this instance hand it
                // straight to the new listener.
                if(hasCheckedUpdate&&lastStatus!=Integer.MIN_VALUE){//已经检查过更新的,后面就不用再检查了
                    updateListener.onUpdateReturned(lastStatus, lastResponse);
                    return;
                }
                hasCheckedUpdate=true;
                doUpdate(updateListener, downloadListener, showUpdateNoMatterIgnore);
            }
        }, delay);
    }

    /**
     * 在通知栏进行更新,有自定义的更新监听可在此传入
     * 
     */
    public void updateOrWait(UmengUpdateListener mUmengUpdateListener, boolean showUpdateNoMatterIgnore) {
        // Supplies a default download listener bound to the activity.
        UmengDownloadListenerImpl downloadListener = new UmengDownloadListenerImpl(activity);
        updateOrWait(mUmengUpdateListener, downloadListener, showUpdateNoMatterIgnore);
    }

    public void updateOrWait(UmengUpdateListener mUmengUpdateListener,
            UmengDownloadListener downloadListener) {
        this.updateOrWait(mUmengUpdateListener, downloadListener, false);
    }

    /**
     * 在通知栏进行更新,有自定义的更新监听可在此传入
     * 
     * @param showUpdateNoMatterIgnore
     *            是否显示用户设置的忽略的更新.
     */
    public void updateOrWait(UmengUpdateListener mUmengUpdateListener,
            UmengDownloadListener downloadListener, boolean showUpdateNoMatterIgnore) {
        long currTime = System.currentTimeMillis();
        // With lastCheckTime 10000 and 2000 ms of wait, a call at 11500 is refused (10000 > 9500)
        // but one at 12500 goes ahead; a refused call does not move lastCheckTime.
        if (lastCheckTime > currTime - CHECK_UPDATE_WAIT_MSEC) {
            if (doT != null) {
                doT.beforeTimeUp();
            } else {
                int msgId = R.string.UMToast_IsUpdating;
                AnalyticsUtils.showToast(activity, msgId);
            }
        } else {
            lastCheckTime = currTime;
            doUpdate(mUmengUpdateListener, downloadListener, showUpdateNoMatterIgnore);
        }
    }

    private void doUpdate(UmengUpdateListener mUmengUpdateListener,
            UmengDownloadListener downloadListener, boolean showUpdateNoMatterIgnore) {

        // Stores the status and response before forwarding them to the caller; a null response is
        // forwarded but not stored, so it is never replayed.
        final UmengUpdateListener listener = new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                if (null == updateInfo) {
                    Log.e("DDDD", "null == updateResponse");
                    mUmengUpdateListener.onUpdateReturned(updateStatus, updateInfo);
                } else {
                    // Debug logging only; these values are not used further.
                    Log.e("DDDD", "true=" + updateInfo.a(activity, true));
                    Log.e("DDDD", "false=" + updateInfo.a(activity, false));
                    lastStatus=updateStatus;
                    lastResponse=updateInfo;
                    mUmengUpdateListener.onUpdateReturned(updateStatus, updateInfo);
                }
            }
        };

        // Auto popup is turned off when the built-in dialog is not wanted or the custom one is;
        // otherwise the agent's current setting is left unchanged.
        if (!showUpdateDialog || showUpdateDialog && needCustomDialog) {
            UmengUpdateAgent.setUpdateAutoPopup(false);
        }
        // These are static agent-wide settings, so they hold for every later check in the process,
        // not only for this facade.
        UmengUpdateAgent.setDeltaUpdate(true);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setDownloadListener(downloadListener);

        // Replaces any listener set by an earlier call; only the latest one receives results.
        UmengUpdateAgent.setUpdateListener(listener);
        // forceUpdate also reports versions the user chose to ignore; update leaves them out.
        if (showUpdateNoMatterIgnore) {
            UmengUpdateAgent.forceUpdate(activity);
        } else {
            UmengUpdateAgent.update(activity);
        }
    }

    /**
     * Sets both flags at once, unlike setShowUpdateDialog, which sets only one.
     */
    public UmengUpdateFacade setNeedCustomDilaog(boolean needCustomDialog) {
        this.showUpdateDialog = needCustomDialog;
        this.needCustomDialog = needCustomDialog;
        return this;
    }

    public UmengUpdateFacade setShowUpdateDialog(boolean showUpdateDialog) {
        this.showUpdateDialog = showUpdateDialog;
        return this;
    }

    public UmengUpdateFacade setDoWhenCheckUpBeforeTimeIsUp(DoWhenCheckUpBeforeTimeIsUp doT) {
        this.doT = doT;
        return this;
    }

    /**
     * showUpdateDialog calls doOnOK from the Wi-Fi path and doOnContinue from the other path, only
     * after the storage check passes; showForceUpdateDialog only reports show, cancel and dismiss.
     */
    public interface UpdateDialogConfirm {
        void doOnShow();
        void doOnOK();
        void doOnCancel();
        void doOnContinue();
        void doOnDismiss();
    }

    public interface DoWhenCheckUpBeforeTimeIsUp {
        void beforeTimeUp();
    }

    /**
     * Returns true only if some network reports the type name "WIFI" and is connected; a missing
     * manager or network list counts as no Wi-Fi.
     */
    private boolean isWify() {
        ConnectivityManager manager = (ConnectivityManager) this.activity
                .getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络连接管理器
        if (manager != null) {
            NetworkInfo[] allNetworkInfo = manager.getAllNetworkInfo(); // 获取所有网络连接的信息
            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].getTypeName().equals("WIFI")
                            && allNetworkInfo[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
