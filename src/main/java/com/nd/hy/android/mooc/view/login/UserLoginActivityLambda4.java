/*
 * Adapts a UserLoginActivity method to a View.OnKeyListener. Each key event is passed on to
 * _lambda$initEdit$85, and its boolean result is returned unchanged, which tells Android whether
 * the event was consumed.
 */
package com.nd.hy.android.mooc.view.login;

import android.view.KeyEvent;
import android.view.View;

final class UserLoginActivityLambda4 implements View.OnKeyListener {
  private final UserLoginActivity activity;

  private UserLoginActivityLambda4(UserLoginActivity activity) {
    this.activity = activity;
  }

  private static View.OnKeyListener createInstance(UserLoginActivity activity) {
    return new UserLoginActivityLambda4(activity);
  }

  public static View.OnKeyListener create(UserLoginActivity activity) {
    return new UserLoginActivityLambda4(activity);
  }

  @java.lang.Override
  public boolean onKey(android.view.View view, int i, android.view.KeyEvent keyEvent) {
    return activity._lambda$initEdit$85(view, i, keyEvent);
  }
}
