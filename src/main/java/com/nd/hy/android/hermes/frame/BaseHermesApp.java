/*
 * Base Application that routes its lifecycle through a HermesAppHelper. onInitialize runs
 * synchronously at creation, afterCreate runs on a background task, and doInBackground runs once
 * the app is marked ready. Subclasses supply afterCreate and beforeExit, and may supply a
 * RequestManager for ActionHandler. exitApp tears everything down and ends the process.
 */
package com.nd.hy.android.hermes.frame;

import android.app.Application;
import android.content.Context;

import com.nd.hy.android.commons.time.ServerTimeUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.service.RequestManager;

public abstract class BaseHermesApp extends Application {

    private HermesAppHelper mAppHelper = new HermesAppHelper() {

        @Override
        protected void afterCreate() {
            BaseHermesApp.this.afterCreate();
        }

        @Override
        protected void doInBackground() {
            super.doInBackground();
            BaseHermesApp.this.doInBackground();
        }

        @Override
        protected void onInitialize(Context context) {
            // Passes the subclass's request manager, which is null by default, to the shared
            // delegate before the app's own onInitialize runs.
            super.onInitialize(context, getRequestManagerIfExists());
            BaseHermesApp.this.onInitialize();
        }

        @Override
        protected void onDestroy() {
            BaseHermesApp.this.beforeExit();
        }
    };

    @Override
    public final void onCreate() {
        super.onCreate();
        mAppHelper.create(this);
    }

    /**
     * 在后台线程中执行 <br>
     * 执行时机为：初始化之后，{@linkplain #doInBackground()} 之前 <br>
     */
    protected abstract void afterCreate();

    protected abstract void beforeExit();

    /**
     * 执行时机：创建时 <br>
     */
    protected void onInitialize() {
        // do nothing
    }

    /**
     * 在后台线程中执行 <br>
     * 执行时机为：{@linkplain #afterCreate()} 之后 <br>
     */
    protected void doInBackground() {
        // A subclass that overrides doInBackground must call super, or ServerTimeUtils is never
        // initialized.
        ServerTimeUtils.init(this);
    }

    protected RequestManager getRequestManagerIfExists() {
        return null;
    }

    public static boolean isReady() {
        return AppContextUtil.isReady();
    }

    public static void exitApp() {
        Context context = AppContextUtil.getContext();
        // Acts only when the stored context is this application type; otherwise nothing is torn
        // down and the process keeps running.
        if (context instanceof BaseHermesApp) {
            BaseHermesApp app = ((BaseHermesApp) context);
            if (app.mAppHelper != null) {
                app.mAppHelper.destroy();
                app.mAppHelper.exit();
            }
        }
    }

}
