/*
 * Binds the four views of DiscussDetailDialogFragment to its fields by resource id and clears them
 * again. inject must run after the layout exists, because findRequiredView fails when an id is not
 * found in source, and the quoted field name is used in that failure. reset nulls every bound
 * field, so the fragment keeps no references to the old views.
 */
package com.nd.hy.android.mooc.view.discuss.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;

public class DiscussDetailDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.discuss.detail.DiscussDetailDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sh_discuss_header, "field 'mShDiscussHeader'");
    target.mShDiscussHeader = (SimpleHeader) view;
    view = finder.findRequiredView(source, R.id.srl_discuss_detail, "field 'mSrlDiscussDetail'");
    target.mSrlDiscussDetail = (SwipeRefreshLayoutPlus) view;
    view = finder.findRequiredView(source, R.id.lv_discuss_detail, "field 'mLvDiscussDetail'");
    target.mLvDiscussDetail = (ListView) view;
    view = finder.findRequiredView(source, R.id.btn_add_discuss, "field 'btnAddDiscuss'");
    target.btnAddDiscuss = (Button) view;
  }

  public static void reset(com.nd.hy.android.mooc.view.discuss.detail.DiscussDetailDialogFragment target) {
    target.mShDiscussHeader = null;
    target.mSrlDiscussDetail = null;
    target.mLvDiscussDetail = null;
    target.btnAddDiscuss = null;
  }
}
