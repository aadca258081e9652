/*
 * Fills SplashActivity's three view fields from the given source through ButterKnife's Finder, and
 * reset sets them back to null.
 */
package com.nd.hy.android.mooc.view;

import com.nd.hy.android.mooc.R;

public class SplashActivity$$ViewInjector {
    public static void inject(butterknife.ButterKnife.Finder finder, SplashActivity target, Object source) {
        Object view;
        // findRequiredView fails when the id is missing from the layout, and the quoted field name
        // goes into its error message.
        view = finder.findRequiredView(source, R.id.tv_splash_bottom_title, "field 'mTvSplashBottomTitle'");
        target.mTvSplashBottomTitle = (android.widget.TextView)view;
        view = finder.findRequiredView(source, R.id.tv_splash_bottom_tip, "field 'mTvSplashBottomTip'");
        target.mTvSplashBottomTip = (android.widget.TextView)view;
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
        target.mIvIcon = (android.widget.ImageView)view;
    }

    public static void reset(SplashActivity target) {
        target.mTvSplashBottomTitle = null;
        target.mTvSplashBottomTip = null;
        target.mIvIcon = null;
    }
}
