/*
 * Binds the refresh layout, note list, add button, loading overlay and empty view of
 * ResNoteFragment's layout to its fields, and clears them again in reset.
 */
package com.nd.hy.android.mooc.view.note;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;

public class ResNoteFragment$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when an id is absent. The sv_empty
   * view is stored as a plain View in mRlEmpty.
   */
  public static void inject(final ButterKnife.Finder finder, final ResNoteFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srl_res_note, "field 'mSrlResNote'");
    target.mSrlResNote = (SwipeRefreshLayoutPlus) view;
    view = finder.findRequiredView(source, R.id.lv_res_note, "field 'mLvResNote'");
    target.mLvResNote = (ListView) view;
    view = finder.findRequiredView(source, R.id.btn_add_discuss, "field 'btnAddDiscuss'");
    target.btnAddDiscuss = (Button) view;
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
    target.mRlLoading = view;
    view = finder.findRequiredView(source, R.id.sv_empty, "field 'mRlEmpty'");
    target.mRlEmpty = view;
  }

  /**
   * After this the fragment's view fields are null, which is why setParentTop and setParentBottom
   * check mSrlResNote before use.
   */
  public static void reset(ResNoteFragment target) {
    target.mSrlResNote = null;
    target.mLvResNote = null;
    target.btnAddDiscuss = null;
    target.mRlLoading = null;
    target.mRlEmpty = null;
  }
}
