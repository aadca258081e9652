/*
 * Process-wide holder for one theme resource id. Activities apply it before inflating, and color
 * attributes are resolved against it through the application context.
 */
package com.nd.hy.android.problem.extras.utils;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.StyleRes;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 题库主题管理：保存当前题库界面使用的主题，并从该主题中读取属性值
 */
public class ProblemThemeManager {

    /** 当前题库主题 */
    private static int sCurrentThemeId;

    /**
     * 设置当前主题
     *
     * @param themeId 主题资源ID
     */
    public static void setCurrentThemeId(@StyleRes int themeId) {
        sCurrentThemeId = themeId;
    }

    /**
     * 将当前主题应用到界面，需在 setContentView 之前调用
     *
     * @param activity 界面
     */
    public static void applyTheme(Activity activity) {
        // Zero or a negative id leaves the activity's own theme in place.
        if (sCurrentThemeId > 0) {
            activity.setTheme(sCurrentThemeId);
        }
    }

    /**
     * 从当前主题中读取颜色属性
     *
     * @param attr 颜色属性，如 R.attr.hy_pbm_text_color_standard_answer
     * @return 颜色值，主题中未定义时为黑色
     */
    @ColorInt
    public static int getColorAttribute(@AttrRes int attr) {
        // Resolves against the stored style on the application context, not the activity's theme,
        // so results follow the last setCurrentThemeId call.
        TypedArray ta = AppContextUtil.getContext().obtainStyledAttributes(sCurrentThemeId, new int[]{attr});
        try {
            return ta.getColor(0, Color.BLACK);
        } finally {
            // Recycled in finally so the array is released even if reading the color throws.
            ta.recycle();
        }
    }
}
