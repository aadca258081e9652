/*
 * Holds one application's plugins in configuration order and fans lifecycle calls out to them in
 * that order. The calls are attach, root view creation, mode change and destroy. It keeps the root
 * view between onRootViewCreated and destroy, and uses it to resolve container ids and place
 * plugin views in order.
 */
package com.nd.hy.android.plugin.frame.core;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.core.model.Mode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 管理一个应用的插件：按配置顺序保存（也是通知的顺序），按标识查找，分发生命周期。
 */
public class PluginManager {

    private final PluginContext mPluginContext;
    private final List<Plugin> mPluginList = new ArrayList<>();
    private ViewGroup mRootView;

    PluginManager(PluginContext pluginContext) {
        mPluginContext = pluginContext;
    }

    public PluginContext getPluginContext() {
        return mPluginContext;
    }

    /**
     * Read-only view, not a copy, so it reflects later addPlugin calls.
     */
    public List<Plugin> getPluginList() {
        return Collections.unmodifiableList(mPluginList);
    }

    /**
     * @param id 配置文件中的插件标识，如 "@+id/video_doc"
     */
    public Plugin getPlugin(String id) {
        // Linear search returning the first match; a null id matches a plugin whose entry id is
        // also null.
        for (Plugin plugin : mPluginList) {
            if (TextUtils.equals(id, plugin.getPluginEntry().id)) {
                return plugin;
            }
        }
        return null;
    }

    public void addPlugin(Plugin plugin) {
        mPluginList.add(plugin);
    }

    public void attach() {
        for (Plugin plugin : mPluginList) {
            plugin.onAttach();
        }
    }

    /**
     * 应用界面创建完成：显示启动时可见的插件
     */
    public void onRootViewCreated(ViewGroup rootView) {
        mRootView = rootView;
        for (Plugin plugin : mPluginList) {
            plugin.performRootCreated();
        }
    }

    public void onModeChanged(Mode mode) {
        for (Plugin plugin : mPluginList) {
            plugin.onModeChanged(mode);
        }
    }

    /**
     * Two full passes: every plugin gets performDestroy before any plugin gets onAppDestroy.
     */
    public void destroy() {
        for (Plugin plugin : mPluginList) {
            plugin.performDestroy();
        }
        for (Plugin plugin : mPluginList) {
            plugin.onAppDestroy();
        }
        mRootView = null;
    }

    ViewGroup getRootView() {
        return mRootView;
    }

    /**
     * 插件界面按配置顺序叠放：插入到容器中排在它后面的插件界面之前
     */
    int getInsertIndex(Plugin plugin, ViewGroup container) {
        // Example: plugins [A, B, C] and container children [X, viewOfC]. Inserting B starts at
        // childCount 2, finds C's view at 1, and returns 1, so B goes before C. With no later
        // plugin in the container it returns childCount and appends. A plugin not in the list
        // starts the scan at 0.
        int index = container.getChildCount();
        for (int i = mPluginList.indexOf(plugin) + 1; i < mPluginList.size(); i++) {
            View view = mPluginList.get(i).getContentView();
            if (view != null && view.getParent() == container) {
                index = Math.min(index, container.indexOfChild(view));
            }
        }
        return index;
    }

    /**
     * @return id 对应的容器，找不到时为应用的根容器
     */
    ViewGroup findContainer(int containerId) {
        // Valid only between onRootViewCreated and destroy; otherwise mRootView is null. An id
        // that is not found or is not a ViewGroup falls back to the root.
        if (containerId != 0) {
            View container = mRootView.findViewById(containerId);
            if (container instanceof ViewGroup) {
                return (ViewGroup) container;
            }
        }
        return mRootView;
    }
}
