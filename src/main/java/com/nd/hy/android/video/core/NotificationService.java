/*
 * Fans player events out to the plugins of one plugin application, in the order the plugin manager
 * lists them. Instances are kept per appId in a static map, and get falls back to the most
 * recently created instance when the id is unknown. Before-play and before-seek events stop at the
 * first plugin that returns true; the other events reach every plugin, and toolbar events reach
 * only plugins that implement OnToolBarListener.
 */
package com.nd.hy.android.video.core;

import android.view.MotionEvent;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.listener.OnToolBarListener;
import com.nd.hy.android.video.core.model.Video;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把播放器事件按插件顺序通知给播放器的插件
 */
public class NotificationService implements OnToolBarListener {

    /**
     * Static registry shared by all players; newInstance with an appId already present replaces
     * its entry.
     */
    private static final Map<String, NotificationService> sNotificationService = new HashMap<>();

    /**
     * Before the first newInstance call the map is empty, so get returns null for any id.
     */
    private static String sLastAppId;

    private final String mAppId;

    public static void newInstance(String appId) {
        sNotificationService.put(appId, new NotificationService(appId));
        sLastAppId = appId;
    }

    /**
     * @return appId 的通知服务，没有时为最后创建的播放器的通知服务
     */
    public static NotificationService get(String appId) {
        if (sNotificationService.containsKey(appId)) {
            return sNotificationService.get(appId);
        }
        return sNotificationService.get(sLastAppId);
    }

    private NotificationService(String appId) {
        mAppId = appId;
    }

    @SuppressWarnings("unchecked")
    private List<VideoPlugin> getPluginList() {
        // Looked up on every event, so the list follows plugins added or removed since; an app
        // with no application or no manager gives an empty list and the event reaches nobody.
        PluginApplication pluginApplication = PluginServices.getInstance().getPluginApplication(mAppId);
        if (pluginApplication != null) {
            PluginManager pluginManager = pluginApplication.getPluginManager();
            if (pluginManager != null) {
                // Every listed plugin is taken to be a VideoPlugin; the typed loops below cast
                // each element as they iterate.
                return (List<VideoPlugin>) (Object) pluginManager.getPluginList();
            }
        }
        return Collections.emptyList();
    }

    public boolean onBeforeVideoPlay(Video video, long position) {
        // Stops at the first plugin that vetoes, so later plugins never see this event.
        for (VideoPlugin plugin : getPluginList()) {
            if (plugin.onBeforeVideoPlay(video, position)) {
                return true;
            }
        }
        return false;
    }

    public void onVideoPlayStart() {
        for (VideoPlugin plugin : getPluginList()) {
            plugin.onVideoPlayStart();
        }
    }

    public void onVideoPositionChanged() {
        for (VideoPlugin plugin : getPluginList()) {
            plugin.onVideoPositionChanged();
        }
    }

    public boolean onBeforeVideoSeek(long time) {
        for (VideoPlugin plugin : getPluginList()) {
            if (plugin.onBeforeVideoSeek(time)) {
                return true;
            }
        }
        return false;
    }

    public void onGestureSingleTab(MotionEvent event) {
        for (VideoPlugin plugin : getPluginList()) {
            plugin.onGestureSingleTab(event);
        }
    }

    @Override
    public void onToolBarActionStart() {
        // Only plugins implementing OnToolBarListener, such as the control bar and the setting
        // panel, receive toolbar events.
        for (Plugin plugin : getPluginList()) {
            if (plugin instanceof OnToolBarListener) {
                ((OnToolBarListener) plugin).onToolBarActionStart();
            }
        }
    }

    @Override
    public void onToolBarStateChanged(boolean visible) {
        for (Plugin plugin : getPluginList()) {
            if (plugin instanceof OnToolBarListener) {
                ((OnToolBarListener) plugin).onToolBarStateChanged(visible);
            }
        }
    }

    @Override
    public void onToolBarActionEnd() {
        for (Plugin plugin : getPluginList()) {
            if (plugin instanceof OnToolBarListener) {
                ((OnToolBarListener) plugin).onToolBarActionEnd();
            }
        }
    }
}
