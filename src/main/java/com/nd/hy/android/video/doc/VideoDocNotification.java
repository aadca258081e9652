/*
 * Fans out page, display-mode and toolbar events to the plugins registered under one app id, and
 * keeps one static registry of such dispatchers for video and another for documents. Each dispatch
 * asks the plugin service for that app's plugin manager at call time, so plugins added or removed
 * later are seen on the next event. Before-page events stop at the first plugin that claims them.
 * After-page and display-mode events are posted to each plugin's view when it has one, and
 * otherwise delivered on the calling thread. Toolbar events go straight to every plugin that
 * implements the toolbar listener.
 */
package com.nd.hy.android.video.doc;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.reader.core.listener.OnPageChangeListener;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.listener.OnToolBarListener;
import com.nd.hy.android.video.doc.listener.OnDisplayModeChangeListener;
import com.nd.hy.android.video.doc.model.VideoDisplayMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDocNotification implements OnPageChangeListener,
                                             OnDisplayModeChangeListener,
                                             OnToolBarListener {

    /**
     * Id of the most recently constructed dispatcher, video or doc; both lookup methods fall back
     * to it, so an unknown id can resolve through an id that only the other map holds and return
     * null.
     */
    private static        String                           lastAppId;
    private static final String                           TAG                       = VideoDocNotification.class
            .getSimpleName();
    private static       Map<String, VideoDocNotification> sVideoNotificationService = new HashMap<>();
    private static       Map<String, VideoDocNotification> sDocNotificationService   = new HashMap<>();

    private       String mAppId;

    /**
     * Creates at most one dispatcher per id; a repeat call keeps the existing instance and, since
     * no constructor runs, leaves lastAppId unchanged. Example: video "a", then doc "b", then
     * video "a" again leaves lastAppId as "b".
     */
    public static void newVideoInstance(String appId) {
        if (!sVideoNotificationService.containsKey(appId)) {
            sVideoNotificationService.put(appId, new VideoDocNotification(appId));
        }
    }

    public static void newDocInstance(String appId) {
        if (!sDocNotificationService.containsKey(appId)) {
            sDocNotificationService.put(appId, new VideoDocNotification(appId));
        }
    }

    /**
     * Falls back to lastAppId's entry when the id is unknown, so an unregistered or null id still
     * gets a dispatcher if the last one built was a video instance.
     */
    public static VideoDocNotification getVideoNotificationService(String appId) {
        if (sVideoNotificationService.containsKey(appId)) {
            return sVideoNotificationService.get(appId);
        }
        return sVideoNotificationService.get(lastAppId);
    }

    public static VideoDocNotification getDocNotificationService(String appId) {
        if (sDocNotificationService.containsKey(appId)) {
            return sDocNotificationService.get(appId);
        }
        return sDocNotificationService.get(lastAppId);
    }

    private VideoDocNotification(String appId) {

        lastAppId = appId;

        mAppId = appId;
    }

    /**
     * Returns null when the app or its plugin manager is missing; every dispatch method treats
     * that as having no plugins.
     */
    private List<Plugin> getPluginList() {
        List<Plugin> plgList = null;
        PluginApplication pluginApplication = PluginServices.getInstance()
                                                            .getPluginApplication(mAppId);
        if (pluginApplication != null) {
            PluginManager pm = pluginApplication.getPluginManager();
            if (pm != null) {
                plgList = pm.getPluginList();
            }
        }
        return plgList;
    }

    /**
     * Returns true as soon as one plugin's listener returns true, so later plugins are not asked;
     * with no plugins it returns false.
     */
    @Override
    public boolean onBeforePageChanged(int fromPage, int toPage) {
        boolean result = false;
        List<Plugin> plgList = getPluginList();
        if (plgList != null) {
            for (Plugin plugin : plgList) {
                VideoPlugin videoPlugin = (VideoPlugin) plugin;
                if (videoPlugin instanceof OnPageChangeListener) {
                    OnPageChangeListener listener = (OnPageChangeListener) videoPlugin;
                    boolean ret = listener.onBeforePageChanged(fromPage, toPage);
                    // the first listener that handles the change stops the notification
                    if (ret) {
                        result = true;
                        break;
                    }
                }
            }

        }
        return result;
    }

    /**
     * Posting to the plugin's view defers the call to that view's message queue, so it runs after
     * this method returns; plugins without a view are called immediately, so delivery order can
     * differ from list order.
     */
    @Override
    public void onAfterPageChanged(final int pageNumber) {
        List<Plugin> plgList = getPluginList();
        if (plgList != null) {
            for (final Plugin plugin : plgList) {
                final VideoPlugin videoPlugin = (VideoPlugin) plugin;
                if (videoPlugin instanceof OnPageChangeListener) {
                    if (videoPlugin.getView() != null) {
                        videoPlugin.getView().post(new Runnable() {
                            @Override
                            public void run() {
                                ((OnPageChangeListener) videoPlugin).onAfterPageChanged(pageNumber);
                            }
                        });
                    } else {
                        ((OnPageChangeListener) videoPlugin).onAfterPageChanged(pageNumber);
                    }
                }
            }
        }
    }

    /**
     * Follows the same rule as onAfterPageChanged: deferred through the view when the plugin has
     * one, direct otherwise.
     */
    @Override
    public void onDisplayModeChanged(final VideoDisplayMode displayMode) {
        List<Plugin> plgList = getPluginList();
        if (plgList != null) {
            for (final Plugin plugin : plgList) {
                final VideoPlugin videoPlugin = (VideoPlugin) plugin;
                if (videoPlugin instanceof OnDisplayModeChangeListener) {
                    if (videoPlugin.getView() != null) {
                        videoPlugin.getView().post(new Runnable() {
                            @Override
                            public void run() {
                                ((OnDisplayModeChangeListener) videoPlugin).onDisplayModeChanged(
                                        displayMode);
                            }
                        });

                    } else {
                        ((OnDisplayModeChangeListener) videoPlugin).onDisplayModeChanged(
                                displayMode);
                    }
                }
            }
        }
    }

    /**
     * Toolbar events test the listener type on the plain plugin and call it synchronously, with no
     * view posting.
     */
    @Override
    public void onToolBarActionStart() {
        List<Plugin> plgList = getPluginList();
        if (plgList != null) {
            for (Plugin plugin : plgList) {
                if (plugin instanceof OnToolBarListener) {
                    ((OnToolBarListener) plugin).onToolBarActionStart();
                }
            }
        }
    }

    @Override
    public void onToolBarStateChanged(boolean show) {
        List<Plugin> plgList = getPluginList();
        if (plgList != null) {
            for (Plugin plugin : plgList) {
                if (plugin instanceof OnToolBarListener) {
                    ((OnToolBarListener) plugin).onToolBarStateChanged(show);
                }
            }
        }
    }

    @Override
    public void onToolBarActionEnd() {
        List<Plugin> plgList = getPluginList();
        if (plgList != null) {
            for (Plugin plugin : plgList) {
                if (plugin instanceof OnToolBarListener) {
                    ((OnToolBarListener) plugin).onToolBarActionEnd();
                }
            }
        }
    }
}
