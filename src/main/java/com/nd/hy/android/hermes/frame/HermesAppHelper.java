/*
 * Runs an application's startup in stages. create times onInitialize on the caller's thread, then
 * a background task runs the delegate's async setup and afterCreate. Its finally step posts a
 * sticky ready event, sets the ready flag and starts a second task for doInBackground. destroy
 * calls onDestroy before the shared delegate tears down, and exit ends the process.
 */
package com.nd.hy.android.hermes.frame;

import android.content.Context;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.time.Timer;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.base.HermesLogger;
import com.nd.hy.android.hermes.frame.service.RequestManager;

/**
 * 更加易用的Application捆绑类. <br>
 */
public abstract class HermesAppHelper {

    /**
     * Application中业务初始化的超时极限..
     */
    private static final int LIMIT_COST_TIME = 10; // milliseconds

    /**
     * Static, so every helper instance shares one delegate and the process-wide state it sets up.
     */
    private static AppDelegate sAppDelegate = new AppDelegate();

    protected abstract void afterCreate();

    protected abstract void onDestroy();

    public void create(final Context context) {
        long cost = Timer.compute(new Runnable() {
            @Override
            public void run() {
                onInitialize(context);
            }
        });

        afterInit();

        // Only onInitialize is timed; a cost over the limit, for example 15 ms against 10, is
        // logged at error level instead of debug.
        if(cost > LIMIT_COST_TIME) {
            HermesLogger.E.print("onInitialize cost time(ms): " + cost);
        } else {
            HermesLogger.D.print("onInitialize cost time(ms): " + cost);
        }
    }

    private void afterInit() {
        new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                sAppDelegate.workOnAsyncTask(HermesLogger.isDebugLevel());
                afterCreate();
                return null;
            }

            @Override
            protected void onFinally() throws RuntimeException {
                // The ready event, the ready flag and the doInBackground task all come after the
                // async setup and afterCreate in this task.
                super.onFinally();
                EventBus.postEventSticky("sGlobalEventApplicationIsReady");
                AppContextUtil.setIsReady(true);
                startBackgroundTask();
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                HermesLogger.E.print(e);
            }
        }.execute();
    }

    /**
     * 在后台线程中执行 doInBackground
     */
    private void startBackgroundTask() {
        new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                doInBackground();
                return null;
            }

        }.execute();
    }

    protected void onInitialize(Context context) {
        onInitialize(context, null);
    }

    protected void onInitialize(Context context, RequestManager requestManager) {
        sAppDelegate.onCreate(context, requestManager);
    }

    protected void doInBackground() {
        //do nothing
    }

    public void destroy() {
        onDestroy();
        sAppDelegate.destroy();
    }

    /**
     * 退出应用
     */
    public void exit() {
        AppDelegate.exit();
    }

}
