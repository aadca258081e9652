/*
 * Adapts a UserLoginActivity method to a View.OnClickListener. create wraps the given activity,
 * and each click is forwarded with its view to _lambda$initView$83, which holds the actual
 * behaviour.
 */
package com.nd.hy.android.mooc.view.login;

import android.view.View;

final class UserLoginActivityLambda2 implements View.OnClickListener {
  private final UserLoginActivity activity;

  private UserLoginActivityLambda2(UserLoginActivity activity) {
    this.activity = activity;
  }

  private static View.OnClickListener createInstance(UserLoginActivity activity) {
    return new UserLoginActivityLambda2(activity);
  }

  public static View.OnClickListener create(UserLoginActivity activity) {
    return new UserLoginActivityLambda2(activity);
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    activity._lambda$initView$83(view);
  }
}
