/*
 * Binds the discussion fragment's five view fields. inject finds each required view by id in the
 * source and casts it: the swipe layout, the list, the add button, and the loading and empty
 * views. reset sets all five back to null.
 */
package com.nd.hy.android.mooc.view.discuss;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;

public class ResDiscussFragment$$ViewInjector {
	/**
	 * A missing id fails inside inject with a message naming the field, before any of the
	 * fragment's setup code uses the view.
	 */
	public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.discuss.ResDiscussFragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.srl_discuss, "field 'mSrlDiscuss'");
		target.mSrlDiscuss = (SwipeRefreshLayoutPlus) view;
		view = finder.findRequiredView(source, R.id.lv_discuss, "field 'mLvDiscuss'");
		target.mLvDiscuss = (ListView) view;
		view = finder.findRequiredView(source, R.id.btn_add_discuss, "field 'btnAddDiscuss'");
		target.btnAddDiscuss = (Button) view;
		view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
		target.mRlLoading = (View) view;
		view = finder.findRequiredView(source, R.id.sv_empty, "field 'mRlEmpty'");
		target.mRlEmpty = (View) view;
	}

	public static void reset(com.nd.hy.android.mooc.view.discuss.ResDiscussFragment target) {
		target.mSrlDiscuss = null;
		target.mLvDiscuss = null;
		target.btnAddDiscuss = null;
		target.mRlLoading = null;
		target.mRlEmpty = null;
	}
}
