/*
 * Adapts a UserLoginActivity method to a View.OnFocusChangeListener. Each focus change is
 * forwarded with the view and the new focus flag to _lambda$initEdit$86 on the wrapped activity.
 */
package com.nd.hy.android.mooc.view.login;

import android.view.View;

final class UserLoginActivityLambda5 implements View.OnFocusChangeListener {
  private final UserLoginActivity activity;

  private UserLoginActivityLambda5(UserLoginActivity activity) {
    this.activity = activity;
  }

  private static View.OnFocusChangeListener createInstance(UserLoginActivity activity) {
    return new UserLoginActivityLambda5(activity);
  }

  public static View.OnFocusChangeListener create(UserLoginActivity activity) {
    return new UserLoginActivityLambda5(activity);
  }

  @java.lang.Override
  public void onFocusChange(android.view.View view, boolean flag) {
    activity._lambda$initEdit$86(view, flag);
  }
}
