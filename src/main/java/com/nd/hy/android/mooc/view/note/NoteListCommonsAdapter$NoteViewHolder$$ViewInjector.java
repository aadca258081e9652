/*
 * Binds the five views of one note row in a personal note list to a
 * NoteListCommonsAdapter.NoteViewHolder, and clears those references again with reset.
 */
package com.nd.hy.android.mooc.view.note;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.utils.richtext.RichTextView;

public class NoteListCommonsAdapter$NoteViewHolder$$ViewInjector {
  /**
   * Each lookup goes through ButterKnife's findRequiredView, which fails with the quoted field
   * description if the layout lacks that id. Each found view is then cast to the field's type, so
   * a layout widget of a different class causes a ClassCastException here.
   */
  public static void inject(final ButterKnife.Finder finder, final NoteListCommonsAdapter.NoteViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_note_item_course_title, "field 'tvCourseTitle'");
    target.tvCourseTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_note_item_date, "field 'tvDate'");
    target.tvDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_note_item_content, "field 'tvContent'");
    target.tvContent = (RichTextView) view;
    view = finder.findRequiredView(source, R.id.front, "field 'frontView'");
    target.frontView = view;
    view = finder.findRequiredView(source, R.id.btn_item_delete, "field 'btnNoteDelete'");
    target.btnNoteDelete = (Button) view;
  }

  /**
   * Nulls every bound field so the holder no longer holds on to views from a discarded layout;
   * inject must run again before populateView touches them.
   */
  public static void reset(NoteListCommonsAdapter.NoteViewHolder target) {
    target.tvCourseTitle = null;
    target.tvDate = null;
    target.tvContent = null;
    target.frontView = null;
    target.btnNoteDelete = null;
  }
}
