/*
 * Binds TermFragment's root view and list view, first delegating to the base popup injector so
 * inherited fields are bound too. reset clears the base fields and then these two, mirroring
 * inject.
 */
package com.nd.hy.android.mooc.view.score;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.base.BasePopupFragment$$ViewInjector;

public class TermFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.score.TermFragment target, Object source) {
    BasePopupFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
    target.mRlRoot = view;
    // This lookup is required: a missing id or a view that is not a ListView fails here.
    view = finder.findRequiredView(source, R.id.lv_common, "field 'mLvCommon'");
    target.mLvCommon = (ListView) view;
  }

  public static void reset(com.nd.hy.android.mooc.view.score.TermFragment target) {
    BasePopupFragment$$ViewInjector.reset(target);
    target.mRlRoot = null;
    target.mLvCommon = null;
  }
}
