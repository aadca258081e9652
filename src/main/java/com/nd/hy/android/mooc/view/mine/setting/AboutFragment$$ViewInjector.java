/*
 * Copies the About layout's views into AboutFragment's fields and clears them again. inject
 * resolves each id against source through the given Finder and casts the view to the field's
 * declared type. reset nulls the same nine fields so the fragment no longer holds those views.
 */
package com.nd.hy.android.mooc.view.mine.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class AboutFragment$$ViewInjector
{
    /**
     * Every lookup is required. An id absent from source makes the Finder fail with the quoted
     * field name, and a view of another class fails its cast, so the layout must supply all nine
     * views with compatible types.
     */
    public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.mine.setting.AboutFragment target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
        target.mIvLogo = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_app_name, "field 'mTvAppName'");
        target.mTvAppName = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_customer_service, "field 'mTvCustomerService'");
        target.mTvCustomerService = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_customer_group, "field 'mTvCustomerGroup'");
        target.mTvCustomerGroup = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvBottomTip'");
        target.mTvBottomTip = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvBottomTitle'");
        target.mTvBottomTitle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_app_intro, "field 'mTvAppIntro'");
        target.mTvAppIntro = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_app_version, "field 'mTvAppVersion'");
        target.mTvAppVersion = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.sh_my_about_header, "field 'simpleHeader'");
        target.simpleHeader = (com.nd.hy.android.commons.ui.SimpleHeader) view;
    }

    /**
     * Must null exactly the fields inject assigns; afterwards any fragment code that reads them
     * sees null.
     */
    public static void reset(com.nd.hy.android.mooc.view.mine.setting.AboutFragment target)
    {
        target.mIvLogo = null;
        target.mTvAppName = null;
        target.mTvCustomerService = null;
        target.mTvCustomerGroup = null;
        target.mTvBottomTip = null;
        target.mTvBottomTitle = null;
        target.mTvAppIntro = null;
        target.mTvAppVersion = null;
        target.simpleHeader = null;
    }
}
