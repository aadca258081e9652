/*
 * RxJava error callback that casts the received object to Throwable and passes it to the
 * fragment's handleRemoteError.
 */
package com.nd.hy.android.mooc.view.score;

import rx.functions.Action1;

final class MyScoreFragmentLambda4 implements Action1 {
   private final MyScoreFragment fragment;

   MyScoreFragmentLambda4(MyScoreFragment target) {
      this.fragment = target;
   }

   @Override
   public void call(Object error) {
      this.fragment.handleRemoteError((Throwable) error);
   }
}
