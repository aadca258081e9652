/*
 * Runnable that captures a fragment and one term when it is built. Running it later calls
 * applyTermValue with that same captured term, whatever the fragment's state is by then.
 */
package com.nd.hy.android.mooc.view.score;

import com.nd.hy.android.mooc.data.model.ProfessionalScoreList;

final class MyScoreFragmentLambda7 implements Runnable {
   private final MyScoreFragment fragment;
   private final ProfessionalScoreList.TermInfo termInfo;

   MyScoreFragmentLambda7(MyScoreFragment target, ProfessionalScoreList.TermInfo termInfo) {
      this.fragment = target;
      this.termInfo = termInfo;
   }

   @Override
   public void run() {
      this.fragment.applyTermValue(this.termInfo);
   }
}
