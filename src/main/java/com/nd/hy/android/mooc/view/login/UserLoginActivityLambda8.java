/*
 * Adapts a UserLoginActivity method to an RxJava Action1. Each emitted value is cast to String[]
 * and handed to _lambda$userLogin$90; any other value type throws a ClassCastException.
 */
package com.nd.hy.android.mooc.view.login;

import rx.functions.Action1;

final class UserLoginActivityLambda8 implements Action1 {
  private final UserLoginActivity activity;

  private UserLoginActivityLambda8(UserLoginActivity activity) {
    this.activity = activity;
  }

  private static Action1 createInstance(UserLoginActivity activity) {
    return new UserLoginActivityLambda8(activity);
  }

  public static Action1 create(UserLoginActivity activity) {
    return new UserLoginActivityLambda8(activity);
  }

  @java.lang.Override
  public void call(java.lang.Object o) {
    activity._lambda$userLogin$90((java.lang.String[]) o);
  }
}
