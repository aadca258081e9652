/*
 * Base activity that sets screen orientation for phones and tablets, reports user presence to the
 * online service, and handles the mobile-data download dialogs. onBaseCreate records a start time,
 * requests an orientation, inflates getLayoutId() and injects views. onResume starts the rotation
 * observer, reports UP and logs the create-to-resume time once; onPause reports DOWN and onDestroy
 * releases loaders, views and the observer. bind() runs observables on an IO thread, delivers
 * results on the main thread and toasts error messages. A downloadStatusChange event shows the
 * mobile-data dialog only while this activity is on top, and its button callbacks pause, start or
 * stop downloads or open settings.
 */
package com.nd.hy.android.mooc.view.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;
import com.nd.hy.android.mooc.common.helper.ToastFilterHelper;
import com.nd.hy.android.mooc.util.RotationObserver;
import com.nd.hy.android.mooc.view.download.ResourceDownloadManager;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.online.OnLineService;
import com.nd.hy.android.mooc.view.resource.module.ModuleDialogHelper;
import com.nd.hy.android.umengtool.analytics.AnalyticsAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends AbsRxCompatActivity implements IDialogClickListener {

    /**
     * Prefix for the one-off startup timing log written in onResume.
     */
    public static final String TEST_TAG = "EFFIC_TEST";

    private RotationObserver mRotationObserver;
    /**
     * Set only in onBaseCreate; setCustomOrientation branches on it.
     */
    protected boolean mTablet;//是否平板
    /**
     * Wall-clock time taken in onBaseCreate; onResume reads it once and then stores -1, so later
     * resumes skip the timing log.
     */
    private long mStartTime;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        mStartTime = System.currentTimeMillis();
        // Fires when the system auto-rotate setting changes and reapplies the orientation rules.
        // It listens only between startObserver in onResume and stopObserver in onDestroy.
        mRotationObserver = new RotationObserver(this, new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                //UI布局调整
                setCustomOrientation();
            }
        };

        //如果是平板，不禁止屏幕方向变化
        if (AndroidUtil.isTabletDevice(this)) {
            // This must be set before setCustomOrientation runs, because that method branches on
            // it.
            mTablet = true;

            setCustomOrientation();
        } else {
            // Phones start locked to portrait; the rotation observer may still call
            // setCustomOrientation later.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Views are injected only after setContentView, so the injected fields find their views in
        // the inflated layout.
        setContentView(getLayoutId() );

        ButterKnife.inject(this);

        //不做增量更新
        UmengUpdateAgent.setDeltaUpdate(false);

        //检查设置OnlineConfig
        MobclickAgent.updateOnlineConfig(this);
    }

    /**
     * Subclasses return true so that a phone follows the sensor between the landscape orientations
     * when auto-rotate is on; when auto-rotate is off, true leaves the current orientation
     * unchanged.
     */
    public boolean getCustomOrientation(){
        return false;
    }

    //平板自定义方向处理
    public void setCustomOrientation(){

        // 1：系统开启自动旋转
        if(getRotationStatus(this) == 1){
            // Auto-rotate on: tablets and opted-in phones follow the sensor in landscape, and
            // every other phone stays portrait.
            if(mTablet){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }else{
                //是否  自定义
                if (getCustomOrientation()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }else{
            // Auto-rotate off: a tablet's configuration orientation is compared with the portrait
            // constant; on a match it requests landscape, otherwise that configuration value is
            // passed straight to setRequestedOrientation.
            if(mTablet){
                if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(getResources().getConfiguration().orientation);
                }
            }else{
                //是否  自定义
                if (!getCustomOrientation()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    //锁定方向
    @Override
    protected boolean isFixedOrientation() {
        return true;
    }

    //获取系统自动转屏设置 1：开启 0：关闭
    protected int getRotationStatus(Context context) {
        // Stays 0 (off) when the setting is not found, so a failed lookup is treated as
        // auto-rotate disabled.
        int status = 0;
        try {
            status = android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 公共Toast
    ///////////////////////////////////////////////////////////////////////////
    protected void showMessage(int resId) {
        // Both overloads go through the filtering toast builder with a 1500 ms display time.
        new ToastFilterHelper.ToastBuilder().setToastMsg(resId)
                                            .setToastTime(1500)
                                            .show();
    }

    protected void showMessage(String msg) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(msg)
                                            .setToastTime(1500)
                                            .show();
    }

    /**
     * Subclasses list their loader ids here; onDestroy destroys each positive id, and a null
     * result skips cleanup.
     */
    public int[] getLoaderIds() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsAgent.onResume(this);

        if (mRotationObserver != null) {
            mRotationObserver.startObserver();
        }

        // Each resume pushes UP and each pause pushes DOWN, so the service sees paired events.
        OnLineService.INSTANCE.pushEvent(OnLineService.OnLineEvent.UP);

        // Example: created at 1000 ms and first resumed at 1350 ms, this logs SubTime=350(ms). The
        // -1 then fails this check on every later resume.
        if (mStartTime > 0) {
            long subTime = System.currentTimeMillis() - mStartTime;
            Ln.e(TEST_TAG + "," + getClass().getName() + "====>SubTime=" + subTime + "(ms)");
            mStartTime = -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // getLoaderIds is called twice, so overrides should return the same ids each time.
        if (getLoaderIds() != null) {
            int[] ids = getLoaderIds();
            for (int loaderId : ids) {
                // Ids of zero or below are skipped.
                if (loaderId > 0) {
                    getLoaderManager().destroyLoader(loaderId);
                }
            }
        }

        // Clears the injected view fields so they don't hold views after destruction.
        ButterKnife.reset(this);

        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        AnalyticsAgent.onPause(this);

        OnLineService.INSTANCE.pushEvent(OnLineService.OnLineEvent.DOWN);
    }

    /**
     * 用户触屏后，认为用户在线
     * {@link OnLineService#setUserAlive(boolean)}
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press marks the user alive. The event is always passed on to super, so
        // normal touch handling continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            OnLineService.INSTANCE.setUserAlive(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * <p>扩展基类方法 加入错误处理编辑功能<p/>
     * */
    @Override
    public <T> Observable<T> bind(Observable<T> observable) {
        // Subscribers may touch views because delivery happens on the main thread. doOnError only
        // shows a toast, so the error still reaches the subscriber's own error handler.
        return super.bind(observable)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<T>() {
                        @Override
                        public void call(T t) {
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Subclasses override isNeedShowMessage to return false and suppress
                            // this toast.
                            if (isNeedShowMessage()) {
                                showMessage(throwable.getMessage());
                            }
                        }
                    });
    }

    public boolean isNeedShowMessage() {
        return true;
    }

    protected abstract int getLayoutId();

    // 去设置网络
    private void toSetting(Context context){
        // Opens the main activity with a custom action. The sticky post lets a receiver that
        // registers after this call still get the event.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("mobileResourceHandleDialogToMainActivity");
        startActivity(intent);
        //进入主界面后，触发跳转设置
        EventBus.postEventSticky("mainActivityToSetting", new int[]{3});
    }

    // 判断当前activity是否在前台
    private boolean isForeground(Context context, String className) {
        // A null context or an empty class name counts as not in the foreground.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched; the result is true only when its top activity's class name
        // equals className.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    // 下载状态变化事件
    @ReceiveEvents(name = "downloadStatusChange")
    public void downloadStatusChange(Object object){
        // 只在前台弹窗
        if(isForeground(this, this.getComponentName().getClassName()) && NetStateManager.onNet2() && !NetStateManager.isWify()){
            // Reached only when this activity is on top and the device is online over a connection
            // that isn't Wi-Fi.
            new ModuleDialogHelper()
                    .showMobileResourceDialog(getSupportFragmentManager(), DialogType.mobileDownloadNoWifi, 0);
        }
    }

    @Override
    public void onLeftClick(Context context, View v, DialogType dialogType) {
        // Dialog buttons carry the resource id as the view tag, and a missing tag gives 0. A
        // non-null tag must hold a Long, or the cast throws ClassCastException.
        long resId = v.getTag() == null ? 0 : (long) v.getTag();
        switch (dialogType) {
            case mobileContinue:
                // With the Wi-Fi-only setting, each of these cases pauses the resource and opens
                // settings; otherwise mobileContinue starts this single resource.
                if (DownloadManager.getInstance().isDownloadOnlyWifi()) {
                    ResourceDownloadManager.getInstance().onPause(resId, DownloadStatus.STATUS_PAUSE);
                    toSetting(context);            
                }else{
                    DownloadManager.getInstance().start(resId);
                }
                break;
            case mobileDownloadNoWifi:
                if (DownloadManager.getInstance().isDownloadOnlyWifi()) {
                    ResourceDownloadManager.getInstance().onPause(resId, DownloadStatus.STATUS_PAUSE);
                    toSetting(context);
                }else{
                    // Without the Wi-Fi-only restriction, this dialog resumes downloading through
                    // the resource manager rather than by a single id.
                    ResourceDownloadManager.getInstance().goOnDownload();
                }
                break;
            case openVideo:
            case openDocument:
            case mobileDownload:
                // With mobile downloading allowed, the open and download prompts do nothing here.
                if (DownloadManager.getInstance().isDownloadOnlyWifi()) {
                    ResourceDownloadManager.getInstance().onPause(resId, DownloadStatus.STATUS_PAUSE);
                    toSetting(context);
                }
                break;
            case playVideoNoWifi:
                // Opens settings whatever the Wi-Fi-only setting is.
                toSetting(context);
                break;
        }
    }

    @Override
    public void onRightClick(Context context, View v, DialogType dialogType) {
        long resId = v.getTag() == null ? 0 : (long) v.getTag();
        switch (dialogType) {
            // On the no-Wi-Fi dialog the right button stops downloading as a whole; every other
            // dialog type pauses the single resource in both managers.
            case mobileDownloadNoWifi:
                ResourceDownloadManager.getInstance().stopDownload();
                break;
            default:
                ResourceDownloadManager.getInstance().onPause(resId, DownloadStatus.STATUS_PAUSE);
                DownloadManager.getInstance().pause(resId);
        }
    }
}
