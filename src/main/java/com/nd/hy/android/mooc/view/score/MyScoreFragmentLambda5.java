/*
 * Runnable that calls the fragment's handleLoadFinished each time it runs.
 */
package com.nd.hy.android.mooc.view.score;

final class MyScoreFragmentLambda5 implements Runnable {
   private final MyScoreFragment fragment;

   MyScoreFragmentLambda5(MyScoreFragment target) {
      this.fragment = target;
   }

   @Override
   public void run() {
      this.fragment.handleLoadFinished();
   }
}
