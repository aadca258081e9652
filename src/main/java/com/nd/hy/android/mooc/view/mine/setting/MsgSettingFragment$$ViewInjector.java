/*
 * Binds the message-settings layout's header and its two switches into MsgSettingFragment's fields
 * by id, failing if an id is missing or its view has another type; reset clears the same three
 * fields.
 */
package com.nd.hy.android.mooc.view.mine.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class MsgSettingFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.mine.setting.MsgSettingFragment target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.sh_my_about_header, "field 'simpleHeader'");
        target.simpleHeader = (com.nd.hy.android.commons.ui.SimpleHeader) view;
        view = finder.findRequiredView(source, R.id.sv_comment, "field 'svCommentAble'");
        target.svCommentAble = (com.nd.hy.android.mooc.view.widget.SwitchView) view;
        view = finder.findRequiredView(source, R.id.sv_system, "field 'svSystemAble'");
        target.svSystemAble = (com.nd.hy.android.mooc.view.widget.SwitchView) view;
    }

    /**
     * Keep in step with inject: a field set there but not cleared here stays referenced by the
     * fragment.
     */
    public static void reset(com.nd.hy.android.mooc.view.mine.setting.MsgSettingFragment target)
    {
        target.simpleHeader = null;
        target.svCommentAble = null;
        target.svSystemAble = null;
    }
}
