/*
 * Runs one IPluginApplication inside a host container. start builds a fresh PluginContext and
 * PluginManager, reads plugin entries from an XML file in assets, creates each plugin by
 * reflection, attaches them and registers this instance in PluginServices. It then puts a
 * PluginFragment into the container. When the fragment creates its FrameLayout root, the root goes
 * to the manager and a global layout listener begins comparing size and full-screen state, posting
 * onModeChanged when they differ. stop first stops other registered applications whose views sit
 * inside this root, then destroys the plugins, removes the fragment and unregisters.
 */
package com.nd.hy.android.plugin.frame;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 插件应用：读取 assets 中的插件配置，按配置创建插件，把插件界面放进宿主容器中的 Fragment，
 * 并在大小/全屏变化时通知插件。
 * <p>
 * 配置文件格式：
 * <pre>
 * &lt;plugins&gt;
 *     &lt;plugin id="@+id/reader_ctrl" class="..." layout="@layout/reader_ctrl" container="@id/fr_entry"
 *         indicator="..." width="match_parent" height="48dp" gravity="bottom" left="0" top="0"
 *         modal="false" relativeToContext="true" visible="true"/&gt;
 * &lt;/plugins&gt;
 * </pre>
 *
 * @param <T> 应用类型
 */
public class PluginApplication<T extends IPluginApplication> {

    /**
     * Only start tags with this exact name become entries; the root element and any other tags are
     * passed over.
     */
    private static final String TAG_PLUGIN = "plugin";

    /**
     * onApplicationStart is posted after the first root view exists; onApplicationStop is called
     * synchronously at the end of stop.
     */
    public interface OnApplicationListener<T> {

        void onApplicationStart(T application);

        void onApplicationStop(T application);
    }

    /**
     * stopNestedApplications and PluginFragment.onDestroy call stop on this wrapped application,
     * not on this helper.
     */
    private final T mApplication;
    private final String mPluginPath;
    private PluginContext mPluginContext;
    private OnApplicationListener<T> mOnApplicationListener;
    private PluginFragment mFragment;
    private ViewGroup mRootView;
    /**
     * Last mode seen on layout; null means the next layout always counts as a change, because
     * Mode.equals(null) is false.
     */
    private Mode mMode;
    /**
     * Makes start and stop no-ops when repeated, and lets posted runnables detect that the
     * application stopped meanwhile.
     */
    private boolean mStarted;
    /**
     * Never reset by stop, so onApplicationStart fires at most once per instance even across a
     * later start.
     */
    private boolean mStartNotified;

    /**
     * 每次布局后检查模式（大小、全屏）是否变化
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    onRootViewLayout();
                }
            };

    public PluginApplication(T application, String pluginPath) {
        mApplication = application;
        mPluginPath = pluginPath;
    }

    public void setOnApplicationListener(OnApplicationListener<T> onApplicationListener) {
        mOnApplicationListener = onApplicationListener;
    }

    public PluginContext getPluginContext() {
        return mPluginContext;
    }

    public PluginManager getPluginManager() {
        return mPluginContext != null ? mPluginContext.getPluginManager() : null;
    }

    /**
     * 启动应用
     *
     * @param containerId 宿主中放置应用的容器
     */
    public void start(int containerId) {
        if (mStarted) {
            return;
        }
        mStarted = true;
        // A new context also creates a new PluginManager, so plugins from a previous run are never
        // reused.
        mPluginContext = new PluginContext(mApplication);
        PluginServices.getInstance().register(mApplication.getAppId(), this);

        PluginManager pluginManager = mPluginContext.getPluginManager();
        // Plugins are added in file order; that order later decides notification order and how
        // plugin views stack in a container.
        for (PluginEntry entry : readEntries(mApplication.getContext(), mPluginPath)) {
            pluginManager.addPlugin(newPlugin(entry));
        }
        // attach runs only after every entry is added, so the plugin list is complete before the
        // first onAttach.
        pluginManager.attach();

        // The back-reference lets the fragment hand its root view to this instance and stop the
        // application when it is destroyed.
        mFragment = new PluginFragment();
        mFragment.mPluginApplication = this;
        // replace drops whatever fragment held the container. commitAllowingStateLoss avoids an
        // exception after the host saved state. The root view and onRootViewCreated arrive only
        // when the transaction executes.
        mApplication.getFragmentManager().beginTransaction()
                .replace(containerId, mFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 停止应用：销毁插件，移除界面
     */
    public void stop() {
        if (!mStarted) {
            return;
        }
        // Cleared first so already-posted start and mode runnables find it false and do nothing.
        mStarted = false;
        // Runs while mRootView is still set, because isInside needs it to find nested
        // applications.
        stopNestedApplications();
        mPluginContext.getPluginManager().destroy();
        PluginFragment fragment = mFragment;
        mFragment = null;
        if (fragment != null) {
            // Without this, the fragment's onDestroy would call stop on the application a second
            // time.
            fragment.mPluginApplication = null;
            // Null while the replace transaction has not executed yet.
            FragmentManager fm = fragment.getFragmentManager();
            if (fm == null) {
                // 事务还没有执行
                fm = mApplication.getFragmentManager();
            }
            // A destroyed manager cannot take a transaction, and a fragment already being removed
            // needs no second remove.
            if (fm != null && !fm.isDestroyed() && !fragment.isRemoving()) {
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        if (mRootView != null) {
            // Detached so later layouts of the old root no longer reach this instance.
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            mRootView = null;
        }
        PluginServices.getInstance().unregister(mApplication.getAppId());
        if (mOnApplicationListener != null) {
            mOnApplicationListener.onApplicationStop(mApplication);
        }
    }

    /**
     * 停止放在本应用界面中的其它插件应用（如视频中的文档阅读器）
     */
    private void stopNestedApplications() {
        if (mRootView == null) {
            return;
        }
        // PluginServices returns a copy, so nested applications that unregister while stopping do
        // not disturb this loop.
        for (PluginApplication<?> application : PluginServices.getInstance().getPluginApplications()) {
            if (application != this && application.isInside(mRootView)) {
                application.mApplication.stop();
            }
        }
    }

    /**
     * True only when view is a strict ancestor of this application's root; false if this
     * application has no root view yet.
     */
    private boolean isInside(ViewGroup view) {
        for (ViewParent parent = mRootView != null ? mRootView.getParent() : null; parent != null;
             parent = parent.getParent()) {
            if (parent == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0 before the root view exists and after stop; getHeight behaves the same.
     */
    public int getWidth() {
        return mRootView != null ? mRootView.getWidth() : 0;
    }

    public int getHeight() {
        return mRootView != null ? mRootView.getHeight() : 0;
    }

    /**
     * Returns {0, 0} while there is no root view.
     */
    public int[] getLocationOnScreen() {
        int[] location = new int[2];
        if (mRootView != null) {
            mRootView.getLocationOnScreen(location);
        }
        return location;
    }

    /**
     * Called from PluginFragment.onCreateView, and again if the fragment recreates its view.
     * Resetting mMode makes the first layout of the new root report its mode.
     */
    private void onRootViewCreated(ViewGroup rootView) {
        mRootView = rootView;
        mMode = null;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        mPluginContext.getPluginManager().onRootViewCreated(rootView);
        if (mStartNotified) {
            return;
        }
        mStartNotified = true;
        // Posted so the listener runs after view creation finishes. The mStarted check suppresses
        // it if stop came first.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (mStarted && mOnApplicationListener != null) {
                    mOnApplicationListener.onApplicationStart(mApplication);
                }
            }
        });
    }

    private void onRootViewLayout() {
        if (!mStarted || mRootView == null) {
            return;
        }
        // Example: a 1080x600 non-full-screen root gives Mode(1080, 600, false). Another layout at
        // the same size posts nothing. Rotating to 1920x1080 posts the new mode.
        Mode mode = new Mode(mRootView.getWidth(), mRootView.getHeight(), mApplication.isFullScreen());
        if (!mode.equals(mMode)) {
            mMode = mode;
            final Mode changed = mode;
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    // Identity check drops stale posts. If layouts produce A then B before A's
                    // runnable runs, A sees mMode == B and skips, and only B is delivered.
                    if (mStarted && changed == mMode) {
                        mPluginContext.getPluginManager().onModeChanged(changed);
                    }
                }
            });
        }
    }

    /**
     * The class needs a public (PluginContext, PluginEntry) constructor, since getConstructor
     * finds only public ones. A missing class attribute, a missing class or a wrong type fails as
     * IllegalStateException naming the class. An exception thrown inside the constructor is
     * unwrapped and becomes the cause.
     */
    private Plugin newPlugin(PluginEntry entry) {
        try {
            Class<?> clazz = Class.forName(entry.className);
            return (Plugin) clazz.getConstructor(PluginContext.class, PluginEntry.class)
                    .newInstance(mPluginContext, entry);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("plugin can not be created: " + entry.className, e.getCause());
        } catch (Exception e) {
            throw new IllegalStateException("plugin can not be created: " + entry.className, e);
        }
    }

    /**
     * 读取 assets 中的插件配置
     */
    private static List<PluginEntry> readEntries(Context context, String path) {
        // Reads the whole file eagerly. A file with no plugin tags yields an empty list. Any parse
        // or attribute error, including the IllegalArgumentException from resourceId or gravity,
        // aborts with IllegalStateException naming the path. The stream is closed in finally
        // either way.
        List<PluginEntry> entries = new ArrayList<>();
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Plugin tags are picked up at any nesting depth, in document order.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && TAG_PLUGIN.equals(parser.getName())) {
                    entries.add(readEntry(context, parser));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("plugin configuration can not be read: " + path, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return entries;
    }

    private static PluginEntry readEntry(Context context, XmlPullParser parser) {
        // Attributes are read without a namespace. Absent width, height, left, top and gravity
        // keep the PluginEntry defaults. Absent modal or visible become false, since
        // parseBoolean(null) is false. relativeToContext stays true unless given.
        PluginEntry entry = new PluginEntry();
        entry.id = parser.getAttributeValue(null, "id");
        entry.className = parser.getAttributeValue(null, "class");
        entry.indicator = parser.getAttributeValue(null, "indicator");
        // An absent or empty layout or container becomes 0, meaning no view or the application
        // root respectively.
        entry.layout = resourceId(context, parser.getAttributeValue(null, "layout"), "layout");
        entry.container = resourceId(context, parser.getAttributeValue(null, "container"), "id");
        String value = parser.getAttributeValue(null, "width");
        if (value != null) {
            entry.width = dimension(context, value);
        }
        value = parser.getAttributeValue(null, "height");
        if (value != null) {
            entry.height = dimension(context, value);
        }
        value = parser.getAttributeValue(null, "left");
        if (value != null) {
            entry.left = dimension(context, value);
        }
        value = parser.getAttributeValue(null, "top");
        if (value != null) {
            entry.top = dimension(context, value);
        }
        value = parser.getAttributeValue(null, "gravity");
        if (value != null) {
            entry.gravity = gravity(value);
        }
        entry.modal = Boolean.parseBoolean(parser.getAttributeValue(null, "modal"));
        value = parser.getAttributeValue(null, "relativeToContext");
        if (value != null) {
            entry.relativeToContext = Boolean.parseBoolean(value);
        }
        entry.visible = Boolean.parseBoolean(parser.getAttributeValue(null, "visible"));
        return entry;
    }

    /**
     * "@layout/name"、"@+id/name" -> 资源 id
     */
    private static int resourceId(Context context, String value, String type) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String name = value.substring(value.indexOf('/') + 1);
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("resource not found: " + value);
        }
        return id;
    }

    private static int dimension(Context context, String value) {
        if ("match_parent".equals(value) || "fill_parent".equals(value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if ("wrap_content".equals(value)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (value.startsWith("@")) {
            return context.getResources().getDimensionPixelSize(resourceId(context, value, "dimen"));
        }
        if (value.endsWith("dp") || value.endsWith("dip")) {
            float dp = Float.parseFloat(value.substring(0, value.indexOf('d')));
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getResources().getDisplayMetrics());
        }
        if (value.endsWith("px")) {
            value = value.substring(0, value.length() - 2);
        }
        return Integer.parseInt(value);
    }

    /**
     * Tokens split on '|' are OR-ed; "bottom|center_horizontal" gives BOTTOM | CENTER_HORIZONTAL.
     * start and end map to absolute LEFT and RIGHT. An unknown token, or an empty value, throws.
     */
    private static int gravity(String value) {
        int gravity = 0;
        for (String item : value.split("\\|")) {
            switch (item.trim()) {
                case "top":
                    gravity |= Gravity.TOP;
                    break;
                case "bottom":
                    gravity |= Gravity.BOTTOM;
                    break;
                case "left":
                case "start":
                    gravity |= Gravity.LEFT;
                    break;
                case "right":
                case "end":
                    gravity |= Gravity.RIGHT;
                    break;
                case "center":
                    gravity |= Gravity.CENTER;
                    break;
                case "center_vertical":
                    gravity |= Gravity.CENTER_VERTICAL;
                    break;
                case "center_horizontal":
                    gravity |= Gravity.CENTER_HORIZONTAL;
                    break;
                default:
                    throw new IllegalArgumentException("unknown gravity: " + item);
            }
        }
        return gravity;
    }

    /**
     * 放在宿主容器中的 Fragment，承载插件界面
     */
    public static class PluginFragment extends Fragment {

        /**
         * A plain field set by start and cleared by stop; a fragment the system recreates from
         * saved state starts with it null.
         */
        private PluginApplication<?> mPluginApplication;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (mPluginApplication == null) {
                // 宿主重建后应用已不存在
                return null;
            }
            // A fresh FrameLayout filling the container is the application root, which
            // PluginManager uses as the default container.
            FrameLayout rootView = new FrameLayout(getActivity());
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mPluginApplication.onRootViewCreated(rootView);
            return rootView;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            PluginApplication<?> application = mPluginApplication;
            if (application != null) {
                // 宿主销毁时停止应用
                application.mFragment = null;
                application.mApplication.stop();
            }
        }
    }
}
