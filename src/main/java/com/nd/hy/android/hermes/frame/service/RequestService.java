/*
 * Background Service that runs each Request's Operation on a pool of worker threads and reports
 * the outcome through the ResultReceiver carried in the start Intent. onStartCommand counts the
 * task and hands the Intent to the pool. onHandleIntent instantiates the operation, executes it,
 * and maps success or each exception type to a result code and Bundle. The last worker to finish
 * stops the service. mRunningTasks and mLastStartId are shared between the main thread and the
 * workers and are guarded by the service instance's lock.
 */
package com.nd.hy.android.hermes.frame.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.nd.hy.android.hermes.frame.base.HermesLogger;
import com.nd.hy.android.hermes.frame.base.Operation;
import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.exception.ConnectionException;
import com.nd.hy.android.hermes.frame.exception.CustomRequestException;
import com.nd.hy.android.hermes.frame.exception.DataException;
import com.nd.hy.android.hermes.frame.exception.HermesException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行 {@link Request} 的后台服务：在工作线程中实例化并执行请求指定的 {@link Operation}，
 * 结果通过 {@link RequestManager} 传入的 ResultReceiver 返回；所有请求执行完后服务自行停止。
 * 子类需在 AndroidManifest 中声明。
 */
public class RequestService extends Service {

    static final String INTENT_EXTRA_RECEIVER = "com.nd.hy.android.hermes.extra.receiver";
    static final String INTENT_EXTRA_REQUEST = "com.nd.hy.android.hermes.extra.request";

    static final int SUCCESS_CODE = 0;
    static final int ERROR_CONNECTION_CODE = -1;
    static final int ERROR_DATA_CODE = -2;
    static final int ERROR_CUSTOM_CODE = -3;

    static final String RESULT_STATUS_CODE = "com.nd.hy.android.hermes.result.statusCode";

    /**
     * At most three requests run at once; further Intents wait in the executor's queue.
     */
    private static final int MAX_THREADS = 3;

    private ExecutorService mExecutor;

    private int mRunningTasks = 0;

    private int mLastStartId;

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutor = Executors.newFixedThreadPool(MAX_THREADS);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // The count is raised and the newest startId is remembered under the same lock the workers
        // use, so the decrement-and-stop check below sees consistent values.
        synchronized (this) {
            mRunningTasks++;
            mLastStartId = startId;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onHandleIntent(intent);
                } finally {
                    // This sits in finally so the count drops even when an Error escapes
                    // onHandleIntent.
                    synchronized (RequestService.this) {
                        mRunningTasks--;
                        if (mRunningTasks == 0) {
                            // stopSelf(int) only stops the service if no newer start arrived after
                            // that id, so a request started meanwhile keeps the service alive.
                            stopSelf(mLastStartId);
                        }
                    }
                }
            }
        });
        // Not sticky: if the process is killed, the service is not restarted with a null Intent,
        // though onHandleIntent still returns early on one.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mExecutor.shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Request request = intent.getParcelableExtra(INTENT_EXTRA_REQUEST);
        ResultReceiver receiver = intent.getParcelableExtra(INTENT_EXTRA_RECEIVER);
        try {
            // The operation class needs an accessible no-argument constructor; failing to
            // instantiate it is reported as a data error below.
            Operation operation = request.getOperationType().newInstance();
            Bundle result = operation.execute(this, request);
            send(receiver, SUCCESS_CODE, result);
        } catch (ConnectionException e) {
            HermesLogger.E.print(e);
            Bundle data = new Bundle();
            data.putInt(RESULT_STATUS_CODE, e.getStatusCode());
            send(receiver, ERROR_CONNECTION_CODE, data);
        } catch (DataException e) {
            HermesLogger.E.print(e);
            send(receiver, ERROR_DATA_CODE, null);
        } catch (CustomRequestException e) {
            HermesLogger.E.print(e);
            // A custom exception builds its own result Bundle from the request.
            send(receiver, ERROR_CUSTOM_CODE, e.onRequestException(request));
        } catch (HermesException e) {
            // 其他框架异常：把错误信息交给请求者
            HermesLogger.E.print(e);
            Bundle data = new Bundle();
            data.putString("message", e.getMessage());
            send(receiver, ERROR_CUSTOM_CODE, data);
        } catch (InstantiationException | IllegalAccessException e) {
            HermesLogger.E.print(e);
            send(receiver, ERROR_DATA_CODE, null);
        } catch (RuntimeException e) {
            HermesLogger.E.print(e);
            send(receiver, ERROR_DATA_CODE, null);
        }
    }

    private static void send(ResultReceiver receiver, int resultCode, Bundle data) {
        if (receiver != null) {
            // A null Bundle is replaced by an empty one, so receivers always get a non-null
            // Bundle; with no receiver the result is dropped.
            receiver.send(resultCode, data == null ? new Bundle() : data);
        }
    }
}
