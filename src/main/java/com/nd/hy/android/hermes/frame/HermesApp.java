/*
 * Application base that forces subclasses to supply a RequestManager, which the final
 * getRequestManagerIfExists passes on for ActionHandler; its static methods just delegate to
 * BaseHermesApp.
 */
package com.nd.hy.android.hermes.frame;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.service.RequestManager;

public abstract class HermesApp extends BaseHermesApp {

    @Override
    final protected RequestManager getRequestManagerIfExists() {
        return getRequestManager();
    }

    protected abstract RequestManager getRequestManager();

    public static boolean isReady() {
        return AppContextUtil.isReady();
    }

    public static void exitApp() {
        BaseHermesApp.exitApp();
    }

}
