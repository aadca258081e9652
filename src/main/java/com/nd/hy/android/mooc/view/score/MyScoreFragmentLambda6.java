/*
 * Key listener that delegates to the fragment's handleKey and returns its result, which tells
 * Android whether the key event was consumed.
 */
package com.nd.hy.android.mooc.view.score;

import android.view.KeyEvent;
import android.view.View;

final class MyScoreFragmentLambda6 implements View.OnKeyListener {
   private final MyScoreFragment fragment;

   MyScoreFragmentLambda6(MyScoreFragment target) {
      this.fragment = target;
   }

   @Override
   public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
      return this.fragment.handleKey(view, keyCode, keyEvent);
   }
}
