/*
 * Base class for a plugin whose view is placed into a container found by the plugin manager. The
 * constructor builds an optional indicator by reflection and copies the entry's initial
 * visibility. show and hide re-post themselves to the main thread. show builds the view lazily
 * once the app root exists, rebuilds it after a hide, and only re-lays it out when it is already
 * showing. createView inflates the view through onCreateView, wraps it in a clickable mask when
 * the entry is modal, and inserts it at the manager's index. layoutView then applies the entry's
 * size, gravity and margins. onModeChanged lets the indicator decide whether to hide, rebuild or
 * re-lay out the view.
 */
package com.nd.hy.android.plugin.frame.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * 插件基类。
 * <p>
 * 生命周期：构造 -> onAttach -> (第一次显示时) onCreateView -> onBindView -> onCreated
 * -> onModeChanged ... -> onDestroy -> onAppDestroy。
 * 插件被隐藏后再次显示时重新创建界面（再次 onCreateView/onBindView/onCreated），
 * 模式变化后布局改变时也会重新创建。
 */
public abstract class Plugin {

    /**
     * ARGB color of the full-size mask placed behind a modal plugin view.
     */
    private static final int MODAL_BACKGROUND = 0x80000000;

    private final PluginContext mPluginContext;
    private final PluginEntry mPluginEntry;
    private final AbsIndicator mIndicator;
    /**
     * Bound to the main looper so that show and hide called from other threads run on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 放入容器的界面（模态时为外层遮罩）
     */
    private View mContentView;
    /**
     * Layout id in use at the last createView. onModeChanged compares it with the current id to
     * decide whether the view must be rebuilt.
     */
    private int mLayoutId;
    /**
     * Records whether the current mContentView is a mask wrapper. It reflects what createView
     * built, not the entry's current modal flag, and layoutView relies on it to find the plugin
     * view.
     */
    private boolean mModalView;
    /**
     * Requested visibility. It can be true while no view exists yet, for example before the root
     * view is created.
     */
    private boolean mVisible;
    /**
     * Set after the first createView even when onCreateView returned null. This separates "never
     * created" from "created without a view".
     */
    private boolean mCreated;

    public Plugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        mPluginContext = pluginContext;
        mPluginEntry = pluginEntry;
        // An indicator that cannot be created makes the constructor throw
        // IllegalArgumentException.
        mIndicator = newIndicator(pluginEntry.indicator);
        mVisible = pluginEntry.visible;
    }

    /**
     * A null or empty name means no indicator. Otherwise the class needs a public no-arg
     * constructor and must be an AbsIndicator. Lookup, instantiation and cast failures are all
     * caught and rethrown as IllegalArgumentException carrying the cause.
     */
    private static AbsIndicator newIndicator(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return (AbsIndicator) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("indicator can not be created: " + className, e);
        }
    }

    public PluginContext getPluginContext() {
        return mPluginContext;
    }

    public PluginEntry getPluginEntry() {
        return mPluginEntry;
    }

    public Context getContext() {
        return mPluginContext.getContext();
    }

    public String getAppId() {
        return mPluginContext.get().getAppId();
    }

    public int getAppWidth() {
        return mPluginContext.get().getWidth();
    }

    public int getAppHeight() {
        return mPluginContext.get().getHeight();
    }

    /**
     * Read as {x, y} by generateLayoutParams to turn screen-absolute entry coordinates into
     * app-relative margins.
     */
    public int[] getLocationOnScreen() {
        return mPluginContext.get().getLocationOnScreen();
    }

    public boolean isVisible() {
        return mVisible;
    }

    /**
     * 显示插件。隐藏状态下显示会重新创建界面；已显示时按 PluginEntry 重新布局。
     */
    public void show() {
        // Off the main thread, the call is re-posted and returns at once, so the state change
        // happens later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return;
        }
        // Captured before mVisible is set; it decides between re-layout and rebuild below.
        boolean wasVisible = mVisible;
        mVisible = true;
        // mVisible stays true, so performRootCreated shows the plugin once the root exists.
        if (mPluginContext.getPluginManager().getRootView() == null) {
            // 应用界面还没有创建，创建后再显示
            return;
        }
        // Never created: build the view. Created and showing: only re-lay out. Created but hidden:
        // rebuild. Created without a view (onCreateView returned null): nothing happens.
        if (!mCreated) {
            createView();
        } else if (mContentView != null) {
            if (wasVisible) {
                layoutView();
            } else {
                createView();
            }
        }
    }

    public void show(boolean show) {
        if (show) {
            show();
        } else {
            hide();
        }
    }

    public void hide() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            });
            return;
        }
        // The view stays attached but is GONE; the next show rebuilds it because wasVisible is
        // false.
        mVisible = false;
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
    }

    /**
     * 创建插件界面，默认加载指示器给出的布局（没有指示器时为 PluginEntry.layout）。
     *
     * @return 插件界面，没有界面时返回 null
     */
    public View onCreateView(LayoutInflater inflater) {
        int layoutId = getLayoutId();
        // A layout id of 0 yields no view, and createView then inserts nothing.
        return layoutId != 0 ? inflater.inflate(layoutId, null) : null;
    }

    /**
     * 插件界面创建后回调
     */
    public void onBindView(View view) {
    }

    /**
     * 插件加入应用后回调（界面创建之前）
     */
    public void onAttach() {
    }

    /**
     * 插件界面放入容器后回调
     */
    public void onCreated() {
    }

    /**
     * 应用大小或全屏状态变化。默认按指示器决定是否显示以及是否要换布局。
     */
    public void onModeChanged(Mode mode) {
        // Without an indicator, the plugin may always be visible.
        boolean canVisible = mIndicator == null || mIndicator.isVisibleOnModeChanged(this);
        if (!canVisible) {
            hide();
            return;
        }
        if (isVisible()) {
            if (mContentView != null) {
                int layoutId = getLayoutId();
                // The modal flag is compared because the entry may have changed since the mask was
                // or wasn't built. A mismatch needs a new wrapper, not just new params.
                if (layoutId != mLayoutId || mModalView != mPluginEntry.modal) {
                    createView();
                } else {
                    layoutView();
                }
            } else if (!mCreated) {
                show();
            } else if (getLayoutId() != mLayoutId) {
                createView();
            }
        } else if (mIndicator != null && mIndicator.isVisibleAlwaysIfNeed()) {
            show();
        }
    }

    public void onBackPressed() {
    }

    /**
     * 插件销毁
     */
    public void onDestroy() {
    }

    /**
     * 应用销毁
     */
    public void onAppDestroy() {
    }

    /**
     * The indicator is asked on each call, so the layout can differ per mode.
     */
    private int getLayoutId() {
        return mIndicator != null ? mIndicator.genLayoutId(this) : mPluginEntry.layout;
    }

    View getContentView() {
        return mContentView;
    }

    /**
     * Called after the app root view is (re)created. It clears the created state and view
     * reference so that show builds a fresh view in the new root, but only for plugins that are
     * meant to be visible.
     */
    void performRootCreated() {
        if (mVisible) {
            mCreated = false;
            mContentView = null;
            show();
        }
    }

    void performDestroy() {
        // The view is detached before onDestroy runs.
        removeView();
        onDestroy();
    }

    private void createView() {
        // The old view is detached first, so a plugin never has two views in its container.
        removeView();
        View view = onCreateView(LayoutInflater.from(getContext()));
        // Recorded even when no view was produced, so onModeChanged can later notice that the
        // layout id changed.
        mLayoutId = getLayoutId();
        if (view != null) {
            // onBindView sees the bare plugin view before any mask wraps it.
            onBindView(view);
            mModalView = mPluginEntry.modal;
            if (mModalView) {
                FrameLayout mask = new FrameLayout(getContext());
                mask.setBackgroundColor(MODAL_BACKGROUND);
                // A clickable mask consumes the touches that would otherwise reach views behind
                // the modal plugin.
                mask.setClickable(true);
                mask.addView(view);
                mContentView = mask;
            } else {
                mContentView = view;
            }
            ViewGroup container = mPluginContext.getPluginManager().findContainer(mPluginEntry.container);
            // The insert index comes from the manager, which orders plugins within the same
            // container.
            container.addView(mContentView, mPluginContext.getPluginManager().getInsertIndex(this, container),
                    generateLayoutParams(container));
            layoutView();
        }
        // Set and onCreated called even when there is no view.
        mCreated = true;
        onCreated();
    }

    /**
     * Detaches the view from whatever parent holds it now and drops the reference.
     */
    private void removeView() {
        if (mContentView != null) {
            ViewParent parent = mContentView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mContentView);
            }
            mContentView = null;
        }
    }

    /**
     * 按 PluginEntry 放置界面
     */
    private void layoutView() {
        if (mContentView == null) {
            return;
        }
        // In modal mode the plugin view is the mask's only child. Entry params go to that child,
        // while the mask is forced to fill its container with no margins.
        View view = mModalView ? ((ViewGroup) mContentView).getChildAt(0) : mContentView;
        ViewGroup parent = (ViewGroup) view.getParent();
        view.setLayoutParams(generateLayoutParams(parent));
        if (mModalView) {
            ViewGroup.LayoutParams maskParams = mContentView.getLayoutParams();
            maskParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            maskParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (maskParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) maskParams).setMargins(0, 0, 0, 0);
            }
            mContentView.setLayoutParams(maskParams);
        }
        // A hidden plugin's view is forced to GONE; a visible one's visibility is left as is.
        if (!mVisible) {
            // 显示着时保留插件在 onBindView 里自己定的可见性
            mContentView.setVisibility(View.GONE);
        }
    }

    /**
     * The entry's left and top become margins. When the entry is not relativeToContext, they are
     * absolute screen values, so the app's screen position is subtracted: left 300 with the app at
     * x 100 gives a left margin of 200. The params type follows the parent so that gravity is kept
     * for FrameLayout and LinearLayout; any other parent gets plain margins without gravity.
     */
    private ViewGroup.LayoutParams generateLayoutParams(ViewGroup parent) {
        int left = mPluginEntry.left;
        int top = mPluginEntry.top;
        if (!mPluginEntry.relativeToContext) {
            int[] location = getLocationOnScreen();
            left -= location[0];
            top -= location[1];
        }
        ViewGroup.MarginLayoutParams params;
        if (parent instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(mPluginEntry.width, mPluginEntry.height, mPluginEntry.gravity);
        } else if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(mPluginEntry.width,
                    mPluginEntry.height);
            linearParams.gravity = mPluginEntry.gravity;
            params = linearParams;
        } else {
            params = new ViewGroup.MarginLayoutParams(mPluginEntry.width, mPluginEntry.height);
        }
        params.leftMargin = left;
        params.topMargin = top;
        return params;
    }
}
