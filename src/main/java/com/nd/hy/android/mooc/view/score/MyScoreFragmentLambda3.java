/*
 * RxJava callback that passes each emitted item to the fragment's handleRemoteData. The raw
 * Action1 delivers an Object, which must be a ProfessionalScoreList or the cast throws.
 */
package com.nd.hy.android.mooc.view.score;

import com.nd.hy.android.mooc.data.model.ProfessionalScoreList;

import rx.functions.Action1;

final class MyScoreFragmentLambda3 implements Action1 {
   private final MyScoreFragment fragment;

   MyScoreFragmentLambda3(MyScoreFragment target) {
      this.fragment = target;
   }

   @Override
   public void call(Object scoreList) {
      this.fragment.handleRemoteData((ProfessionalScoreList) scoreList);
   }
}
