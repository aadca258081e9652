/*
 * Singleton list of live Activities that destroy can finish all at once; every method is
 * synchronized on the enum.
 */
package com.nd.hy.android.hermes.frame.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理当前存活的页面（Activity），应用退出时统一关闭
 */
public enum PageManager {

    INSTANCE;

    private final List<Activity> mPages = new ArrayList<Activity>();

    public synchronized void add(Activity activity) {
        mPages.add(activity);
    }

    public synchronized void remove(Activity activity) {
        mPages.remove(activity);
    }

    /**
     * 关闭所有页面
     */
    public synchronized void destroy() {
        // Works on a copy and clears the list first, so remove calls made while finishing cannot
        // change the list being iterated.
        List<Activity> pages = new ArrayList<Activity>(mPages);
        mPages.clear();
        for (Activity activity : pages) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
