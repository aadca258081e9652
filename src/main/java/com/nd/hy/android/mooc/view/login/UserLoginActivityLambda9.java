/*
 * Adapts a UserLoginActivity method to an RxJava Action1 for errors. Each value is cast to
 * Throwable and handed to _lambda$userLogin$91; any other value type throws a ClassCastException.
 */
package com.nd.hy.android.mooc.view.login;

import rx.functions.Action1;

final class UserLoginActivityLambda9 implements Action1 {
  private final UserLoginActivity activity;

  private UserLoginActivityLambda9(UserLoginActivity activity) {
    this.activity = activity;
  }

  private static Action1 createInstance(UserLoginActivity activity) {
    return new UserLoginActivityLambda9(activity);
  }

  public static Action1 create(UserLoginActivity activity) {
    return new UserLoginActivityLambda9(activity);
  }

  @java.lang.Override
  public void call(java.lang.Object o) {
    activity._lambda$userLogin$91((java.lang.Throwable) o);
  }
}
