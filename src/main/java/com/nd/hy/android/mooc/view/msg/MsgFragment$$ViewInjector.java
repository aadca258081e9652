/*
 * Binds the message fragment's header, its three tab rows, their three unread-count labels and the
 * pager into its fields, and clears them again. inject requires every id to exist in source and
 * casts each view to the field's type. reset nulls the same eight fields.
 * MsgFragment.showUnreadCount checks mTvSystemCount for null, so after reset it stops updating the
 * counts instead of touching released views.
 */
package com.nd.hy.android.mooc.view.msg;

import com.nd.hy.android.mooc.R;

public class MsgFragment$$ViewInjector {
    /**
     * Tabs are bound as plain View because MsgFragment uses them only for clicks and the selected
     * state.
     */
    public static void inject(butterknife.ButterKnife.Finder finder, MsgFragment target, Object source) {
        Object view;
        view = finder.findRequiredView(source, R.id.sh_msg_header, "field 'mShMsgHeader'");
        target.mShMsgHeader = (com.nd.hy.android.commons.ui.SimpleHeader)view;
        view = finder.findRequiredView(source, R.id.rl_msg_tab_system, "field 'mRlTabSystem'");
        target.mRlTabSystem = (android.view.View)view;
        view = finder.findRequiredView(source, R.id.rl_msg_tab_course, "field 'mRlTabCourse'");
        target.mRlTabCourse = (android.view.View)view;
        view = finder.findRequiredView(source, R.id.rl_msg_tab_discuss, "field 'mRlTabDiscuss'");
        target.mRlTabDiscuss = (android.view.View)view;
        view = finder.findRequiredView(source, R.id.tv_msg_system_count, "field 'mTvSystemCount'");
        target.mTvSystemCount = (android.widget.TextView)view;
        view = finder.findRequiredView(source, R.id.tv_msg_course_count, "field 'mTvCourseCount'");
        target.mTvCourseCount = (android.widget.TextView)view;
        view = finder.findRequiredView(source, R.id.tv_msg_discuss_count, "field 'mTvDiscussCount'");
        target.mTvDiscussCount = (android.widget.TextView)view;
        view = finder.findRequiredView(source, R.id.vp_msg, "field 'mVpMsg'");
        target.mVpMsg = (android.support.v4.view.ViewPager)view;
    }

    public static void reset(MsgFragment target) {
        target.mShMsgHeader = null;
        target.mRlTabSystem = null;
        target.mRlTabCourse = null;
        target.mRlTabDiscuss = null;
        target.mTvSystemCount = null;
        target.mTvCourseCount = null;
        target.mTvDiscussCount = null;
        target.mVpMsg = null;
    }
}
