/*
 * Binds MainActivity's six tab views and badge views by id in inject, and clears the same fields
 * in the same order in reset.
 */
package com.nd.hy.android.mooc.view.main;

import com.nd.hy.android.mooc.R;

public class MainActivity$$ViewInjector {
    public static void inject(butterknife.ButterKnife.Finder finder, MainActivity target, Object source) {
        Object view;
        // The text names the field for the error raised when the required view is missing, so a
        // missing id fails here instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.rl_main_tab_course, "field 'mRlTabCourse'");
        target.mRlTabCourse = (android.view.View)view;
        view = finder.findRequiredView(source, R.id.rl_main_tab_center, "field 'mRlTabCenter'");
        target.mRlTabCenter = (android.view.View)view;
        view = finder.findRequiredView(source, R.id.rl_main_tab_msg, "field 'mRlTabMsg'");
        target.mRlTabMsg = (android.view.View)view;
        view = finder.findRequiredView(source, R.id.rl_main_tab_mine, "field 'mRlTabMine'");
        target.mRlTabMine = (android.view.View)view;
        view = finder.findRequiredView(source, R.id.tv_main_msg_count, "field 'mTvMsgCount'");
        target.mTvMsgCount = (android.widget.TextView)view;
        view = finder.findRequiredView(source, R.id.v_main_mine_point, "field 'mVMinePoint'");
        target.mVMinePoint = (android.view.View)view;
    }

    public static void reset(MainActivity target) {
        // Nulling the fields drops the view references once the views are no longer used.
        target.mRlTabCourse = null;
        target.mRlTabCenter = null;
        target.mRlTabMsg = null;
        target.mRlTabMine = null;
        target.mTvMsgCount = null;
        target.mVMinePoint = null;
    }
}
