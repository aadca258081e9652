/*
 * Fans out video exercise events to every plugin of one app that implements the matching listener
 * interface. One instance is kept per app id in a static map: newInstance creates it only if
 * absent, and getNotificationService returns null until then. Each event looks up the app's plugin
 * list afresh through PluginServices, so plugin changes between events are seen; if the app or its
 * plugin manager is missing, the event is dropped. Only onEnterQuestion stops early, at the first
 * plugin that reports handling the question; the other events reach every matching plugin in list
 * order.
 */
package com.nd.hy.android.video.exercise;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.video.exercise.listener.OnExerciseListener;
import com.nd.hy.android.video.exercise.listener.OnQuestionListener;
import com.nd.hy.android.video.exercise.listener.OnQuestionPickListener;
import com.nd.hy.android.video.exercise.mode.VideoExercise;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dispatches video exercise events to the plugins of an app.
 */
public class VideoExerciseNotification
        implements OnQuestionListener, OnQuestionPickListener, OnExerciseListener,
        VideoExerciseProvider.OnVideoExerciseLoadListener {

    private static final String TAG = VideoExerciseNotification.class.getSimpleName();

    private String mAppId;

    /**
     * Registry keyed by app id; shared by all callers and not synchronized, so it should be used
     * from one thread.
     */
    private static Map<String, VideoExerciseNotification> sVideoNotificationService =
            new HashMap<>();

    /**
     * Calling again with the same name keeps the existing instance, so earlier references stay
     * valid.
     */
    public static void newInstance(String name) {
        if (!sVideoNotificationService.containsKey(name)) {
            sVideoNotificationService.put(name, new VideoExerciseNotification(name));
        }
    }

    /**
     * Returns null for a name that was never passed to newInstance.
     */
    public static VideoExerciseNotification getNotificationService(String name) {
        return sVideoNotificationService.get(name);
    }

    private VideoExerciseNotification(String appId) {
        this.mAppId = appId;
    }

    /**
     * Returns null when no plugin application or plugin manager is registered for this app id;
     * every event method treats that as having no plugins.
     */
    private List<Plugin> getPluginList() {
        PluginApplication pluginApplication =
                PluginServices.getInstance().getPluginApplication(mAppId);

        if (pluginApplication == null) {
            return null;
        }
        PluginManager pluginManager = pluginApplication.getPluginManager();

        if (pluginManager == null) {
            return null;
        }

        List<Plugin> plugins = pluginManager.getPluginList();
        return plugins;
    }

    @Override
    public boolean onEnterQuestion(VideoQuestion content, boolean isSeek) {
        boolean hasHandle = false;
        List<Plugin> plugins = getPluginList();

        if (plugins == null) {
            return false;
        }

        for (Plugin plugin : plugins) {
            if (plugin instanceof OnQuestionListener) {
                if (((OnQuestionListener) plugin).onEnterQuestion(content, isSeek)) {
                    hasHandle = true;
                    break;
                }
            }
        }
        return hasHandle;
    }

    @Override
    public void onQuestionPick(VideoQuestion content, int selectIndex, int selectAnalysisIndex) {
        List<Plugin> plugins = getPluginList();
        if (plugins == null) {
            return;
        }
        for (Plugin plugin : plugins) {
            if (plugin instanceof OnQuestionPickListener) {
                ((OnQuestionPickListener) plugin).onQuestionPick(content, selectIndex,
                        selectAnalysisIndex);
            }
        }
    }

    @Override
    public void onStartExercise(VideoQuestion content, OnExerciseListener.Mode mode) {
        List<Plugin> plugins = getPluginList();

        if (plugins == null) {
            return;
        }

        for (Plugin plugin : plugins) {
            if (plugin instanceof OnExerciseListener) {
                ((OnExerciseListener) plugin).onStartExercise(content, mode);
            }
        }
    }

    @Override
    public void onStopExercise(VideoQuestion content) {

        List<Plugin> plugins = getPluginList();

        if (plugins == null) {
            return;
        }

        for (Plugin plugin : plugins) {
            if (plugin instanceof OnExerciseListener) {
                ((OnExerciseListener) plugin).onStopExercise(content);
            }
        }
    }

    @Override
    public void onLoadComplete(VideoExercise videoExercise) {
        List<Plugin> plugins = getPluginList();
        if (plugins == null) {
            return;
        }

        for (Plugin plugin : plugins) {
            if (plugin instanceof VideoExerciseProvider.OnVideoExerciseLoadListener) {
                ((VideoExerciseProvider.OnVideoExerciseLoadListener) plugin)
                        .onLoadComplete(videoExercise);
            }
        }
    }

    @Override
    public void onLoadFailed(String msg) {
        List<Plugin> plugins = getPluginList();
        if (plugins == null) {
            return;
        }

        for (Plugin plugin : plugins) {
            if (plugin instanceof VideoExerciseProvider.OnVideoExerciseLoadListener) {
                ((VideoExerciseProvider.OnVideoExerciseLoadListener) plugin)
                        .onLoadFailed(msg);
            }
        }
    }
}
