/*
 * Creates the optional title bar component by reflection from the class held in the view
 * configuration. A null configuration or class gives null, and a class that cannot be instantiated
 * is reported as an IllegalArgumentException.
 */
package com.nd.hy.android.problem.extras.view.bar;

import android.support.annotation.Nullable;

import com.nd.hy.android.problem.extras.config.ProblemViewConfig;
import com.nd.hy.android.problem.extras.view.widget.ProblemExtra;

/**
 * 题库标题栏工厂：按视图配置创建标题栏组件
 */
public class ProblemBarFactory {

    /**
     * 获取标题栏组件
     *
     * @param viewConfig 视图配置
     * @return 标题栏组件，未配置标题栏时返回 null
     */
    @Nullable
    public static ProblemExtra getTitleBar(@Nullable ProblemViewConfig viewConfig) {
        if (viewConfig == null || viewConfig.getTitleBarClass() == null) {
            return null;
        }
        try {
            // Needs a no-argument constructor the caller can reach. The checked reflection
            // failures are wrapped below with the cause kept.
            return viewConfig.getTitleBarClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("can not create title bar: " + viewConfig.getTitleBarClass(), e);
        }
    }
}
