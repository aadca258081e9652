/*
 * Binds the login screen's widgets to the fields of a UserLoginActivity, and clears them again.
 * inject looks up each view by resource id through the ButterKnife finder and casts it to the
 * field's declared type. reset sets the same eleven fields back to null. inject needs the views
 * with these ids to be reachable from the given source, so it has to run after the layout is in
 * place.
 */
package com.nd.hy.android.mooc.view.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.ResizeRelativeLayout;

public class UserLoginActivity$$ViewInjector {
  /**
   * findRequiredView does a required lookup. The string names the field for the error raised when
   * an id is not found, so one absent view stops the binding of every field after it.
   */
  public static void inject(ButterKnife.Finder finder, final UserLoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    // Each cast must match the element type that the layout declares for that id. A mismatch fails
    // at runtime with a ClassCastException.
    target.mIvLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cet_login_idcard, "field 'mCetLoginIdcard'");
    target.mCetLoginIdcard = (CustomEditText) view;
    view = finder.findRequiredView(source, R.id.cet_login_password, "field 'mCetLoginPassword'");
    target.mCetLoginPassword = (CustomEditText) view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = (Button) view;
    view = finder.findRequiredView(source, R.id.iv_loading_process, "field 'mIvLoadingProcess'");
    target.mIvLoadingProcess = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_login_bottom_title, "field 'mTvLoginBottomTitle'");
    target.mTvLoginBottomTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_login_bottom_tip, "field 'mTvLoginBottomTip'");
    target.mTvLoginBottomTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.sv_content, "field 'mSvContent'");
    target.mSvContent = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
    // The element with id rl_root must be the app's own ResizeRelativeLayout class, not a plain
    // RelativeLayout, or this cast fails.
    target.mRlRoot = (ResizeRelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_login, "field 'mRlLogin'");
    target.mRlLogin = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_login_operation, "field 'mLlLoginOperation'");
    target.mLlLoginOperation = (LinearLayout) view;
  }

  /**
   * Drops every reference set by inject. After this call, any use of these fields throws a
   * NullPointerException until inject runs again.
   */
  public static void reset(UserLoginActivity target) {
    target.mIvLogo = null;
    target.mCetLoginIdcard = null;
    target.mCetLoginPassword = null;
    target.mBtnLogin = null;
    target.mIvLoadingProcess = null;
    target.mTvLoginBottomTitle = null;
    target.mTvLoginBottomTip = null;
    target.mSvContent = null;
    target.mRlRoot = null;
    target.mRlLogin = null;
    target.mLlLoginOperation = null;
  }
}
