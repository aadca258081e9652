/*
 * Fans reader events out to the plugins registered for one app id, so the reader core needs only
 * one listener object per app. Instances live in a static map keyed by app id: newInstance must
 * run before get returns anything. Each callback looks up the plugin list afresh through
 * PluginServices and treats every plugin as a ReaderPlugin. Most document, page and toolbar
 * callbacks post the call to the plugin's view when it has one, and call it directly otherwise.
 * The two onBefore callbacks return true as soon as one plugin does, while scale, scroll and
 * gesture events go only to plugins implementing the matching interface.
 */
package com.nd.hy.android.reader.core;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.listener.OnDocOpenListener;
import com.nd.hy.android.reader.core.listener.OnGestureListener;
import com.nd.hy.android.reader.core.listener.OnPageChangeListener;
import com.nd.hy.android.reader.core.listener.OnPageLoadingListener;
import com.nd.hy.android.reader.core.listener.OnScaleListener;
import com.nd.hy.android.reader.core.listener.OnScrollListener;
import com.nd.hy.android.reader.core.listener.OnToolBarListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationService implements OnDocLoadingListener, OnDocOpenListener, OnPageChangeListener,
        OnPageLoadingListener, OnScaleListener, OnScrollListener, OnGestureListener, OnToolBarListener {

    private final static String TAG = NotificationService.class.getSimpleName();

    /**
     * One instance per app id; an entry stays until newInstance replaces it, since nothing here
     * removes entries.
     */
    private static Map<String, NotificationService> sNotificationService = new HashMap<String, NotificationService>();

    /**
     * Replaces any existing entry for the same id; holders of the old instance keep it, but get no
     * longer returns it.
     */
    public static void newInstance(String appId) {
        sNotificationService.put(appId, new NotificationService(appId));
    }

    /**
     * Returns null when newInstance was never called for appId.
     */
    public static NotificationService get(String appId) {
        return sNotificationService.get(appId);
    }

    /**
     * Selects which PluginApplication's plugins receive the events.
     */
    private String mAppId;

    /**
     * Private, so every instance is created through newInstance and is therefore registered in the
     * map.
     */
    private NotificationService(String id) {
        mAppId = id;
    }

    /**
     * Resolved on every event rather than cached, so plugins added to or removed from the app's
     * PluginManager are seen by the next event. Yields null when either the PluginApplication or
     * its PluginManager is missing for mAppId; each caller then notifies nobody.
     */
    private List<Plugin> getPluginList() {
        PluginApplication pluginApp = PluginServices.getInstance().getPluginApplication(mAppId);

        List<Plugin> pluginList = null;
        if (pluginApp != null) {
            PluginManager ppm = pluginApp.getPluginManager();

            if (ppm != null) {
                pluginList = ppm.getPluginList();
            }
        }
        return pluginList;
    }

    @Override
    public void onDocLoadingStart() {
        List<Plugin> pluginList = getPluginList();

        if (pluginList != null) {
            // The double cast reinterprets the list without checking it; each element is cast to
            // ReaderPlugin as the loop reads it, so every plugin in the list must be one or the
            // loop throws ClassCastException. A plugin with a view gets the call posted to that
            // view and runs later on the UI thread; one without a view is called at once. For
            // example, with A having a view and B none, B is notified before A.
            for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin.getView() != null) {
                    ((View) readerPlugin.getView()).post(new Runnable() {
                        @Override
                        public void run() {
                            readerPlugin.onDocLoadingStart();
                        }
                    });
                } else {
                    readerPlugin.onDocLoadingStart();
                }
            }
        }
    }

    @Override
    public void onDocLoading(final int percentage) {
        List<Plugin> pluginList = getPluginList();

        if (pluginList != null) {
            for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin.getView() != null) {
                    ((View) readerPlugin.getView()).post(new Runnable() {
                        @Override
                        public void run() {
                            readerPlugin.onDocLoading(percentage);
                        }
                    });
                } else {
                    readerPlugin.onDocLoading(percentage);
                }
            }
        }
    }

    @Override
    public void onDocLoadingFailed(final Exception t) {
        List<Plugin> pluginList = getPluginList();

        if (pluginList != null) {
            for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin.getView() != null) {
                    ((View) readerPlugin.getView()).post(new Runnable() {
                        @Override
                        public void run() {
                            readerPlugin.onDocLoadingFailed(t);
                        }
                    });
                } else {
                    readerPlugin.onDocLoadingFailed(t);
                }
            }
        }
    }

    @Override
    public void onDocLoadingComplete(final Document document) {
        List<Plugin> pluginList = getPluginList();

        if (pluginList != null) {
            for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin.getView() != null) {
                    ((View) readerPlugin.getView()).post(new Runnable() {
                        @Override
                        public void run() {
                            readerPlugin.onDocLoadingComplete(document);
                        }
                    });
                } else {
                    readerPlugin.onDocLoadingComplete(document);
                }
            }
        }
    }

    /**
     * Always synchronous, because the answer is needed before returning. The first plugin
     * returning true ends the loop, so later plugins are not asked. Example: for plugins A, B and
     * C where B returns true, A and B are called, C is skipped, and the result is true. A null or
     * empty list gives false.
     */
    @Override
    public boolean onBeforePageChanged(int oldPageIndex, int newPageIndex) {
        List<Plugin> pluginList = getPluginList();

        boolean res = false;

        if (pluginList != null) {
            for (ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin.onBeforePageChanged(oldPageIndex, newPageIndex)) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    @Override
    public void onAfterPageChanged(final int pageNumber) {
        List<Plugin> pluginList = getPluginList();

        if (pluginList != null) {
            for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin.getView() != null) {
                    ((View) readerPlugin.getView()).post(new Runnable() {
                        @Override
                        public void run() {
                            readerPlugin.onAfterPageChanged(pageNumber);
                        }
                    });
                } else {
                    readerPlugin.onAfterPageChanged(pageNumber);
                }
            }
        }
    }

    /**
     * Start, progress, completion and failure of a page follow the same post-or-call rule, so
     * plugins with views see them in posting order on the UI thread.
     */
    @Override
    public void onPageLoadingStart(final int pageNumber) {
        List<Plugin> pluginList = getPluginList();

        if (pluginList != null) {
            for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin.getView() != null) {
                    ((View) readerPlugin.getView()).post(new Runnable() {
                        @Override
                        public void run() {
                            readerPlugin.onPageLoadingStart(pageNumber);
                        }
                    });
                } else {
                    readerPlugin.onPageLoadingStart(pageNumber);
                }
            }
        }
    }

    @Override
    public void onPageLoading(final int pageNumber) {
        List<Plugin> pluginList = getPluginList();

        if (pluginList != null) {
            for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin.getView() != null) {
                    ((View) readerPlugin.getView()).post(new Runnable() {
                        @Override
                        public void run() {
                            readerPlugin.onPageLoading(pageNumber);
                        }
                    });
                } else {
                    readerPlugin.onPageLoading(pageNumber);
                }
            }
        }
    }

    /**
     * The bitmap is shared, not copied, across all plugins, and posted calls use it after this
     * method returns.
     */
    @Override
    public void onPageLoadingComplete(final int pageNumber, final Bitmap bitmap) {
        List<Plugin> pluginList = getPluginList();

        if (pluginList != null) {
            for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin.getView() != null) {
                    ((View) readerPlugin.getView()).post(new Runnable() {
                        @Override
                        public void run() {
                            readerPlugin.onPageLoadingComplete(pageNumber, bitmap);
                        }
                    });
                } else {
                    readerPlugin.onPageLoadingComplete(pageNumber, bitmap);
                }
            }
        }
    }

    /**
     * Only the page number is passed; no cause reaches the plugins.
     */
    @Override
    public void onPageLoadingFailed(final int pageNumber) {
        List<Plugin> pluginList = getPluginList();

        if (pluginList != null) {
            for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin.getView() != null) {
                    ((View) readerPlugin.getView()).post(new Runnable() {
                        @Override
                        public void run() {
                            readerPlugin.onPageLoadingFailed(pageNumber);
                        }
                    });
                } else {
                    readerPlugin.onPageLoadingFailed(pageNumber);
                }
            }
        }
    }

    /**
     * Synchronous and short-circuiting like onBeforePageChanged: the first plugin returning true
     * stops the loop and makes the result true. With no plugin list the result is false.
     */
    @Override
    public boolean onBeforeDocOpen(Document document, int firstPageNumber) {
        List<Plugin> pluginList = getPluginList();

        boolean res = false;

        if (pluginList != null) {
            for (ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin.onBeforeDocOpen(document, firstPageNumber)) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Never posted: each plugin is called directly on the caller's thread. An exception from one
     * plugin is swallowed so that later plugins still receive the document.
     */
    @Override
    public void onAfterDocOpen(final Document document) {
        List<Plugin> pluginList = getPluginList();

        if (pluginList != null) {
            for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                try {
                    readerPlugin.onAfterDocOpen(document);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Carries only the message text; each plugin receives the same string.
     */
    @Override
    public void onDocOpenFailed(final String errMessage) {
        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {
            for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin.getView() != null) {
                    ((View) readerPlugin.getView()).post(new Runnable() {
                        @Override
                        public void run() {
                            readerPlugin.onDocOpenFailed(errMessage);
                        }
                    });
                } else {
                    readerPlugin.onDocOpenFailed(errMessage);
                }
            }
        }
    }

    /**
     * Scale events skip any plugin that does not implement OnScaleListener and are always
     * delivered synchronously, with no posting to a view.
     */
    @Override
    public void onScaleBegin() {
        List<Plugin> pluginList = getPluginList();

        if (pluginList != null) {
            for (ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin instanceof OnScaleListener) {
                    ((OnScaleListener) readerPlugin).onScaleBegin();
                }
            }
        }

    }

    /**
     * Delivered on the caller's thread for each scaling step, in list order.
     */
    @Override
    public void onScale() {

        List<Plugin> pluginList = getPluginList();

        if (pluginList != null) {
            for (ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin instanceof OnScaleListener) {
                    ((OnScaleListener) readerPlugin).onScale();
                }
            }
        }
    }

    /**
     * An exception from one listener propagates and stops delivery to the rest.
     */
    @Override
    public void onScaleEnd() {

        List<Plugin> pluginList = getPluginList();

        if (pluginList != null) {
            for (ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin instanceof OnScaleListener) {
                    ((OnScaleListener) readerPlugin).onScaleEnd();
                }
            }
        }
    }

    /**
     * Scroll events are filtered by OnScrollListener and delivered directly, never posted.
     */
    @Override
    public void onScrollBegin() {
        List<Plugin> pluginList = getPluginList();

        if (pluginList != null) {
            for (ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin instanceof OnScrollListener) {
                    ((OnScrollListener) readerPlugin).onScrollBegin();
                }
            }
        }
    }

    /**
     * Sent synchronously in list order, so a slow listener delays the caller.
     */
    @Override
    public void onScroll() {
        List<Plugin> pluginList = getPluginList();

        if (pluginList != null) {
            for (ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin instanceof OnScrollListener) {
                    ((OnScrollListener) readerPlugin).onScroll();
                }
            }
        }
    }

    /**
     * An exception from any listener propagates and leaves later listeners unnotified.
     */
    @Override
    public void onScrollEnd() {
        List<Plugin> pluginList = getPluginList();

        if (pluginList != null) {
            for (ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin instanceof OnScrollListener) {
                    ((OnScrollListener) readerPlugin).onScrollEnd();
                }
            }
        }
    }

    /**
     * The same MotionEvent instance is passed synchronously to each OnGestureListener plugin, so
     * all of them see it before the caller continues.
     */
    @Override
    public void onGestureSingleTapUp(MotionEvent event) {
        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {
            for (ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin instanceof OnGestureListener) {
                    ((OnGestureListener) readerPlugin).onGestureSingleTapUp(event);
                }
            }
        }
    }

    /**
     * Toolbar events go only to OnToolBarListener plugins and post to the plugin's view when there
     * is one. Only a posted call swallows exceptions; a direct call lets them propagate and stops
     * the loop.
     */
    @Override
    public void onToolBarActionStart() {
        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {
            // Logged at verbose level, and only when a plugin list exists.
            Log.v(TAG, "onCheckEnd");
            for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin instanceof OnToolBarListener) {

                    if (readerPlugin.getView() != null) {
                        ((View) readerPlugin.getView()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((OnToolBarListener) readerPlugin).onToolBarActionStart();
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        ((OnToolBarListener) readerPlugin).onToolBarActionStart();
                    }
                }
            }
        }
    }

    /**
     * Final so that the posted Runnable can read the flag after this method returns.
     */
    @Override
    public void onToolBarStateChanged(final boolean isShow) {
        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {
            Log.v(TAG, "onCheckEnd");
            for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin instanceof OnToolBarListener) {
                    if (readerPlugin.getView() != null) {
                        ((View) readerPlugin.getView()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((OnToolBarListener) readerPlugin).onToolBarStateChanged(isShow);
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        ((OnToolBarListener) readerPlugin).onToolBarStateChanged(isShow);
                    }

                }
            }
        }
    }

    /**
     * Same delivery rules as onToolBarActionStart: posted calls are guarded, direct calls are not.
     */
    @Override
    public void onToolBarActionEnd() {
        List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {
            Log.v(TAG, "onCheckEnd");
            for (final ReaderPlugin readerPlugin : (List<ReaderPlugin>) (Object) pluginList) {
                if (readerPlugin instanceof OnToolBarListener) {
                    if (readerPlugin.getView() != null) {
                        ((View) readerPlugin.getView()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((OnToolBarListener) readerPlugin).onToolBarActionEnd();
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        ((OnToolBarListener) readerPlugin).onToolBarActionEnd();
                    }

                }
            }
        }
    }

}
