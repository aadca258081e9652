/*
 * Mutable holder filled by PluginApplication.readEntry from one plugin tag. Sizes and offsets are
 * already in pixels or LayoutParams constants, and resource references are already resolved ids.
 */
package com.nd.hy.android.plugin.frame.core.model;

import android.view.Gravity;
import android.view.ViewGroup;

/**
 * 插件配置文件中的一项：插件类、布局、所在容器以及位置。运行时插件可以修改其中的位置信息。
 */
public class PluginEntry {

    /**
     * 插件标识，如 "@+id/reader_ctrl"
     */
    public String id;

    /**
     * 插件类名
     */
    public String className;

    /**
     * 插件布局，0 表示没有界面
     */
    public int layout;

    /**
     * 放置插件界面的容器 id，0 表示应用的根容器
     */
    public int container;

    /**
     * 指示器类名，决定插件在不同模式下的布局和可见性
     */
    public String indicator;

    /**
     * In px or a LayoutParams constant; MATCH_PARENT when the attribute is absent, same for
     * height.
     */
    public int width = ViewGroup.LayoutParams.MATCH_PARENT;

    public int height = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * Offsets in px, parsed like width; 0 when absent, same for top.
     */
    public int left;

    public int top;

    /**
     * Gravity flags OR-ed by PluginApplication.gravity; top-left when absent.
     */
    public int gravity = Gravity.TOP | Gravity.LEFT;

    /**
     * 模态：插件界面之外的区域不再响应操作
     */
    public boolean modal;

    /**
     * left/top 是相对于应用区域（true）还是相对于屏幕（false）
     */
    public boolean relativeToContext = true;

    /**
     * 应用启动时是否显示
     */
    public boolean visible;
}
