/*
 * Wires the note screen's views into the fragment. inject resolves each of five layout ids on the
 * source through ButterKnife's finder and casts the result to the field's declared type, and reset
 * sets the same five fields back to null so the fragment keeps no references to them after
 * teardown.
 */
package com.nd.hy.android.mooc.view.note;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;

public class MyNoteFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.note.MyNoteFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sh_my_note_header, "field 'mSimpleHeader'");
    target.mSimpleHeader = (SimpleHeader) view;
    view = finder.findRequiredView(source, R.id.srlp_my_note, "field 'mSrlMyNote'");
    target.mSrlMyNote = (SwipeRefreshLayoutPlus) view;
    view = finder.findRequiredView(source, R.id.lv_my_note, "field 'mLvMyNote'");
    target.mLvMyNote = (ListView) view;
    // The loading and empty views are stored as plain View, so no cast is made and any view type
    // in the layout fits these two fields.
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
    target.mRlLoading = view;
    view = finder.findRequiredView(source, R.id.sv_empty, "field 'mRlEmpty'");
    target.mRlEmpty = view;
  }

  public static void reset(com.nd.hy.android.mooc.view.note.MyNoteFragment target) {
    target.mSimpleHeader = null;
    target.mSrlMyNote = null;
    target.mLvMyNote = null;
    target.mRlLoading = null;
    target.mRlEmpty = null;
  }
}
