/*
 * Collects, stores and uploads app error reports. init and start set up the network, GPS and
 * battery monitors, and stop turns them off; every public entry returns early while ErrorLog has
 * no config. handlerError stamps a report with the current device state and saves it, then
 * isUpload decides by strategy whether uploadError sends the whole stored queue. uploadError
 * attaches device and app info to each stored report, posts it as JSON, deletes it on success and
 * records the time for the daily strategy. manualUpload posts one report directly and passes the
 * response to the caller.
 */
package com.nd.hy.android.error.log.handler;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.activeandroid.query.Select;
import com.nd.hy.android.error.log.ErrorLog;
import com.nd.hy.android.error.log.model.AppMessage;
import com.nd.hy.android.error.log.model.DeviceMessage;
import com.nd.hy.android.error.log.model.DeviceStateMessage;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.model.UploadTime;
import com.nd.hy.android.error.log.monitor.BatteryMonitor;
import com.nd.hy.android.error.log.monitor.GpsMonitor;
import com.nd.hy.android.error.log.monitor.NetMonitor;
import com.nd.hy.android.error.log.util.CpuUtil;
import com.nd.hy.android.error.log.util.HttpUtil;
import com.nd.hy.android.error.log.util.JsonUtils;
import com.nd.hy.android.error.log.util.MemoryUtil;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static com.nd.hy.android.error.log.config.ErrorLogConfig.DAY_TIME;
import static com.nd.hy.android.error.log.config.ErrorLogConfig.UPLOAD_EVERY_DAY;
import static com.nd.hy.android.error.log.config.ErrorLogConfig.UPLOAD_REAL_TIME;

/**
 * 错误处理
 */
public class ErrorHandler {

    private static final String TAG = "ErrorHandler";
    /**
     * Assigned only in init, and manualUpload reads it, so init must run before manualUpload.
     */
    private CommonMessage commonMessage;

    public ErrorHandler() {

    }

    public void init(final Activity activity) {
        //如果配置文件读取失败
        if (ErrorLog.getInstance().getErrorLogConfig() == null) {
            return;
        }
        NetMonitor.getInstance().init(activity);
        GpsMonitor.getInstance().init(activity);
        commonMessage = new CommonMessage();
    }


    /**
     * 开启所有的监控
     */
    public void start(Context context) {
        //如果配置文件读取失败
        if (ErrorLog.getInstance().getErrorLogConfig() == null) {
            return;
        }

        BatteryMonitor.getInstance().startMonitior(context);
        NetMonitor.getInstance().startMonitior(context);
        GpsMonitor.getInstance().startMonitor();
    }

    /**
     * 处理 App 的 error 信息.
     */
    public void handlerError(final Activity activity, final UploadErrorMessage uploadErrorMessage) {
        Log.d(TAG, "handler error");

        //如果配置文件读取失败
        if (ErrorLog.getInstance().getErrorLogConfig() == null) {
            return;
        }
        // The report is saved on an io thread before the strategy check, so a report not sent now
        // stays queued for a later uploadError run. Device and app info are added only at upload
        // time. Failures are logged and not rethrown.
        Observable.just(uploadErrorMessage)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<UploadErrorMessage>() {
                    @Override
                    public void call(UploadErrorMessage uploadErrorMessage1) {
                        // Writes to the captured uploadErrorMessage. Observable.just emits that
                        // same object, so the parameter and the captured variable are one object.
                        uploadErrorMessage.deviceStateMessage = getDeviceStateMessage(activity);
                        uploadErrorMessage.save();
                        Log.d(TAG, "set device state message");
                    }
                })
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<UploadErrorMessage>() {
                    @Override
                    public void call(UploadErrorMessage uploadErrorMessage1) {
                        //判断策略，是否上报
                        if (isUpload()) {
                            uploadError(activity);
                            Log.d(TAG, "upload error message");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d(TAG, "upload exception");
                    }
                });

    }

    /**
     * 手动触发上传错误
     * @param activity
     * @param observer
     * @param uploadErrorMessage
     */
    public Subscription manualUpload(final Activity activity,
                                     Observer<String> observer,
                                     final UploadErrorMessage uploadErrorMessage) {
        //如果配置文件读取失败
        if (ErrorLog.getInstance().getErrorLogConfig() == null) {
            return null;
        }
        // Unlike handlerError, this report is never saved and no upload time is recorded. It gets
        // device state, device info and app info, is serialized and posted on an io thread, and
        // whatever HttpUtil.post returns reaches the observer on the main thread. When config is
        // missing it returns null without calling the observer.
        return Observable.just(uploadErrorMessage)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<UploadErrorMessage>() {
                    @Override
                    public void call(UploadErrorMessage uploadErrorMessage1) {
                        uploadErrorMessage.deviceStateMessage = getDeviceStateMessage(activity);
                        // Uses the commonMessage field, which is null unless init has run. An
                        // exception here is delivered to observer.onError.
                        uploadErrorMessage.deviceMessage = commonMessage.getDeviceMessage(activity);
                        uploadErrorMessage.appMessage = commonMessage.getAppMessage(activity, ErrorLog.getInstance().getErrorLogConfig().getClientId());
                    }
                })
                .map(new Func1<UploadErrorMessage, String>() {
                    @Override
                    public String call(UploadErrorMessage uploadErrorMessage) {
                        return JsonUtils.toJson(uploadErrorMessage);
                    }
                })
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        Log.d(TAG, "手动上报一条错误日志:\n" + s);
                        return HttpUtil.getInstance().post(ErrorLog.getInstance().getErrorLogConfig().getUploadUrl(),
                                s, false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 上报错误
     * @param activity
     */
    public void uploadError(final Activity activity) {
        //如果配置文件读取失败
        if (ErrorLog.getInstance().getErrorLogConfig() == null) {
            return;
        }
        // The empty string only starts the chain, and its value is never used.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<UploadErrorMessage>>() {
                    @Override
                    public Observable<UploadErrorMessage> call(String s) {
                        // A fresh CommonMessage is created, so unlike manualUpload this path does
                        // not depend on init.
                        CommonMessage commonMessage = new CommonMessage();
                        final DeviceMessage deviceMessage = commonMessage.getDeviceMessage(activity);
                        final AppMessage appMessage = commonMessage.getAppMessage(activity, ErrorLog.getInstance().getErrorLogConfig().getClientId());
                        // Loads every stored report. A null or empty list completes without
                        // posting anything.
                        List<UploadErrorMessage> uploadErrorMessages = new Select().from(UploadErrorMessage.class).execute();
                        if (uploadErrorMessages == null || uploadErrorMessages.size() == 0) {
                            return Observable.empty();
                        }
                        // The same device and app objects are shared by every report in this
                        // batch.
                        for (UploadErrorMessage uploadErrorMessage : uploadErrorMessages) {
                            uploadErrorMessage.deviceMessage = deviceMessage;
                            uploadErrorMessage.appMessage = appMessage;
                        }

                        // Emits the reports one at a time, and the subscriber below posts each in
                        // turn.
                        return Observable.from(uploadErrorMessages);
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Action1<UploadErrorMessage>() {
                    @Override
                    public void call(final UploadErrorMessage uploadErrorMessage) {
                        Log.d(TAG, "自动上报一条错误日志");
                        String s = JsonUtils.toJson(uploadErrorMessage);
                        Log.d(TAG, s);
                        final String result = HttpUtil.getInstance().post(ErrorLog.getInstance().getErrorLogConfig().getUploadUrl(),
                                s, false);

                        // A non-null response counts as success: the row is deleted and the time
                        // is recorded. A null response leaves the report stored for the next run.
                        // An exception stops the remaining reports and is only logged.
                        if (result != null) {
                            Log.d(TAG, "上报成功");
                            uploadErrorMessage.delete();
                            recodeUploadTime();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d(TAG, "upload exception");
                    }
                });
    }

    /**
     * 停止所有监控
     */
    public void stop(Context context) {
        //如果配置文件读取失败
        if (ErrorLog.getInstance().getErrorLogConfig() == null) {
            return;
        }
        BatteryMonitor.getInstance().stopMonitior(context);
        NetMonitor.getInstance().stopMonitior(context);
        GpsMonitor.getInstance().stopMonitor();
    }

    /**
     * 获取设备状态
     *
     * @param activity
     */
    public DeviceStateMessage getDeviceStateMessage(Activity activity) {
        // The fields are filled in order inside one try. If a step throws, earlier fields keep
        // their values, later ones stay at their defaults, and the partly filled object is still
        // returned.
        DeviceStateMessage deviceStateMessage = new DeviceStateMessage();
        try {
            deviceStateMessage.memory = MemoryUtil.getProcessMemeryInfo(activity);
            deviceStateMessage.battery = BatteryMonitor.getInstance().getBatteryPercent();
            int[] cpuState = CpuUtil.getProcessCpuRate();
            // Index 0 of the CPU result is stored as cpuTotal and index 1 as cpuProcess.
            deviceStateMessage.cpuTotal = cpuState[0];
            deviceStateMessage.cpuProcess = cpuState[1];
            deviceStateMessage.network = NetMonitor.getInstance().getNewWorkType(activity);
            deviceStateMessage.carrier = NetMonitor.getInstance().getCarrier(activity);
            deviceStateMessage.location = GpsMonitor.getInstance().getLocation();
            deviceStateMessage.dns = NetMonitor.getInstance().getDns();
            deviceStateMessage.ip = NetMonitor.getInstance().getIp();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceStateMessage;
    }

    /**
     * Strategy 0 always returns true. Strategy 1 returns true when no UploadTime row exists or
     * strictly more than DAY_TIME has passed, and any other strategy returns false. For example,
     * with the last upload at 1,000,000 ms, a time of 87,400,001 gives 86,400,001 > 86,400,000, so
     * true, while exactly 87,400,000 gives false.
     */
    private boolean isUpload() {
        boolean isUpload = false;
        if (ErrorLog.getInstance().getErrorLogConfig().getUploadStrategy() == UPLOAD_REAL_TIME) {
            isUpload = true;
        } else if (ErrorLog.getInstance().getErrorLogConfig().getUploadStrategy() == UPLOAD_EVERY_DAY) {
            UploadTime uploadTime = new Select()
                    .from(UploadTime.class)
                    .executeSingle();
            if (uploadTime == null) {
                return true;
            }
            if ((System.currentTimeMillis() - uploadTime.lastUploadTime) > DAY_TIME) {
                return true;
            } else {
                return false;
            }
        }

        return isUpload;
    }

    /**
     * 记录上报时间
     */
    private void recodeUploadTime() {
        // All existing rows are deleted before one new row is saved, which keeps a single row for
        // isUpload's executeSingle to read. This runs after each successful post, so a batch of
        // three rewrites it three times.
        List<UploadTime> uploadTimes = new Select().from(UploadTime.class).execute();
        if (uploadTimes != null && uploadTimes.size() > 0) {
            for (UploadTime uploadTime : uploadTimes) {
                uploadTime.delete();
            }
        }
        UploadTime uploadTime = new UploadTime();
        uploadTime.lastUploadTime = System.currentTimeMillis();
        uploadTime.save();
    }

}
