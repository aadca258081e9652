/*
 * Click listener that passes the clicked view to the fragment's handleToolbarBackPressed, using
 * the fragment fixed at construction.
 */
package com.nd.hy.android.mooc.view.score;

import android.view.View;

final class MyScoreFragmentLambda1 implements View.OnClickListener {
   private final MyScoreFragment fragment;

   MyScoreFragmentLambda1(MyScoreFragment target) {
      this.fragment = target;
   }

   @Override
   public void onClick(View view) {
      this.fragment.handleToolbarBackPressed(view);
   }
}
