/*
 * Binds and unbinds the views of the verify-code dialog. inject looks up each required view by id
 * in the source through the finder, casts it and assigns it to the matching package-private field
 * of the dialog. reset sets the same eight fields back to null. The description strings name those
 * fields in the error that ButterKnife raises when a required view is missing.
 */
package com.nd.hy.android.mooc.view.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.mooc.R;

public class LoginVerifyDialog$$ViewInjector {
    /**
     * Each cast assumes the layout's view type matches the field type. A mismatch fails with a
     * ClassCastException during injection.
     */
    public static void inject(ButterKnife.Finder finder, final LoginVerifyDialog target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_verify_code, "field 'mIvVerifyCode'");
        target.mIvVerifyCode = (ImageView) view;
        view = finder.findRequiredView(source, R.id.lv_loading_icon_layout, "field 'mLvLoadingIconLayout'");
        target.mLvLoadingIconLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_reload_verify_img, "field 'mTvReloadVerifyImg'");
        target.mTvReloadVerifyImg = (TextView) view;
        view = finder.findRequiredView(source, R.id.cet_verify_code, "field 'mCetVerifyCode'");
        target.mCetVerifyCode = (CustomEditText) view;
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel'");
        target.mBtnCancel = (Button) view;
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
        target.mBtnConfirm = (Button) view;
        view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
        target.mPbLoading = (ProgressBar) view;
    }

    /**
     * Must mirror inject field for field, or a field left out would keep referencing its view
     * after reset.
     */
    public static void reset(LoginVerifyDialog target) {
        target.mTvTitle = null;
        target.mIvVerifyCode = null;
        target.mLvLoadingIconLayout = null;
        target.mTvReloadVerifyImg = null;
        target.mCetVerifyCode = null;
        target.mBtnCancel = null;
        target.mBtnConfirm = null;
        target.mPbLoading = null;
    }
}
