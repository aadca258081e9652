/*
 * Performs process-wide setup and teardown for the app framework. onCreate stores the application
 * context and hands the request manager to ActionHandler. workOnAsyncTask then starts
 * network-state tracking and the ActiveAndroid database, and destroy releases these and clears
 * pages. workOnAsyncTask reads the context that onCreate saved, so onCreate must run first.
 */
package com.nd.hy.android.hermes.frame;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.commons.time.ServerTimeUtils;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.time.Timer;
import com.nd.hy.android.hermes.frame.action.ActionHandler;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.base.PageManager;
import com.nd.hy.android.hermes.frame.service.RequestManager;

/**
 * APP级别需要单例初始化的
 */
public class AppDelegate {

    public void onCreate(Context app, RequestManager requestManager) {
        AppContextUtil.init(app);
        ActionHandler.INSTANCE.init(requestManager);
    }

    public void workOnAsyncTask(boolean isDebug) {
        Timer timer = new Timer();
        Context context = AppContextUtil.getContext();

        NetStateManager.init(context);
        timer.d("NetStateManager init");

        ActiveAndroid.initialize(context, isDebug);
        timer.d("ActiveAndroid init");
    }

    public void destroy() {
        // Teardown stops what onCreate, workOnAsyncTask and doInBackground started;
        // NetStateManager.onExit still needs the context saved by onCreate.
        ServerTimeUtils.destroy();
        ActiveAndroid.dispose();
        NetStateManager.onExit(AppContextUtil.getContext());
        PageManager.INSTANCE.destroy();
    }

    public static void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
