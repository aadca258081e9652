/*
 * Attaches the settings layout's eleven views to SettingFragment's fields by id and detaches them
 * again. inject resolves each id against source through the Finder and casts it to the field's
 * type; reset nulls the same eleven fields.
 */
package com.nd.hy.android.mooc.view.mine.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class SettingFragment$$ViewInjector
{
    /**
     * Every lookup is required, so a layout lacking any of these ids fails here, naming the quoted
     * field, instead of leaving a null field for the fragment to trip over later.
     */
    public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.mine.setting.SettingFragment target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.rl_setting_update, "field 'mRlUpdate'");
        target.mRlUpdate = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.rl_setting_about, "field 'mRlAbout'");
        target.mRlAbout = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.rl_setting_message, "field 'mRlNewMsg'");
        target.mRlNewMsg = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_logout, "field 'mTvLogout'");
        target.mTvLogout = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_update_tag, "field 'mTvUpdateNewTag'");
        target.mTvUpdateNewTag = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_update_new, "field 'mTvUpdateNewImg'");
        target.mTvUpdateNewImg = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.sv_allowed_mobile, "field 'mSvAllowedMobile'");
        target.mSvAllowedMobile = (com.nd.hy.android.mooc.view.widget.SwitchView) view;
        view = finder.findRequiredView(source, R.id.pb_update, "field 'mProgressBar'");
        target.mProgressBar = (com.nd.hy.android.commons.ui.CircularProgressBar) view;
        // No cast here: the clean-cache field is declared as a plain View, so any view class
        // satisfies it, while the other ids must resolve to instances of their fields' widget
        // classes.
        view = finder.findRequiredView(source, R.id.v_main_more_clean_cache, "field 'mVCleanCache'");
        target.mVCleanCache = view;
        view = finder.findRequiredView(source, R.id.tv_setting_cacheSize, "field 'mTvCacheSize'");
        target.mTvCacheSize = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.sh_my_settings_header, "field 'mSimpleHeader'");
        target.mSimpleHeader = (com.nd.hy.android.commons.ui.SimpleHeader) view;
    }

    /**
     * Keep in step with inject: a field assigned there but not cleared here stays referenced by
     * the fragment.
     */
    public static void reset(com.nd.hy.android.mooc.view.mine.setting.SettingFragment target)
    {
        target.mRlUpdate = null;
        target.mRlAbout = null;
        target.mRlNewMsg = null;
        target.mTvLogout = null;
        target.mTvUpdateNewTag = null;
        target.mTvUpdateNewImg = null;
        target.mSvAllowedMobile = null;
        target.mProgressBar = null;
        target.mVCleanCache = null;
        target.mTvCacheSize = null;
        target.mSimpleHeader = null;
    }
}
