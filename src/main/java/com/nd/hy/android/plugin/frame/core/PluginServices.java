/*
 * Process-wide registry of running PluginApplication instances keyed by app id. Every method locks
 * the single instance, and getPluginApplications returns a snapshot copy that callers may iterate
 * while entries change.
 */
package com.nd.hy.android.plugin.frame.core;

import com.nd.hy.android.plugin.frame.PluginApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行中的插件应用登记表：appId -> PluginApplication。
 */
public class PluginServices {

    private static final PluginServices sInstance = new PluginServices();

    /**
     * One entry per app id; registering an id again replaces the earlier application.
     */
    private final Map<String, PluginApplication> mApplications = new HashMap<>();

    private PluginServices() {
    }

    public static PluginServices getInstance() {
        return sInstance;
    }

    public synchronized PluginApplication getPluginApplication(String appId) {
        return mApplications.get(appId);
    }

    public synchronized List<PluginApplication> getPluginApplications() {
        // A copy, so PluginApplication.stopNestedApplications can stop applications that
        // unregister while it loops.
        return new ArrayList<>(mApplications.values());
    }

    public synchronized void register(String appId, PluginApplication application) {
        mApplications.put(appId, application);
    }

    public synchronized void unregister(String appId) {
        mApplications.remove(appId);
    }
}
