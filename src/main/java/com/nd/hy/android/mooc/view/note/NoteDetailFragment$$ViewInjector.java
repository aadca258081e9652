/*
 * Assigns NoteDetailFragment's view fields from a layout and clears them again. inject looks up
 * each ID through the Finder: optional lookups for the header, back button, title, operation row
 * and edit and delete areas, and required lookups for the photo, name, date and content views.
 * reset sets all ten fields back to null.
 */
package com.nd.hy.android.mooc.view.note;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.utils.richtext.RichTextView;

public class NoteDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NoteDetailFragment target, Object source) {
    View view;
    // Optional lookups can yield null when the layout in use lacks the view, so the fragment must
    // check or know the layout before using these fields.
    view = finder.findOptionalView(source, R.id.sh_note_detail_header);
    target.mShHeader = (SimpleHeader) view;
    view = finder.findOptionalView(source, R.id.tv_back);
    target.mTvBack = (TextView) view;
    view = finder.findOptionalView(source, R.id.tv_header_title);
    target.mTvHeaderTitle = (TextView) view;
    // Required lookups pass the field name, which the Finder uses in its error when the view is
    // missing.
    view = finder.findRequiredView(source, R.id.iv_user_photo, "field 'mIvUser'");
    target.mIvUser = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.tv_note_userName, "field 'mTvUserName'");
    target.mTvUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_note_date, "field 'mTvNoteDate'");
    target.mTvNoteDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_note_content, "field 'mTvNoteContent'");
    target.mTvNoteContent = (RichTextView) view;
    view = finder.findOptionalView(source, R.id.rl_operation);
    target.mRlOperation = view;
    view = finder.findOptionalView(source, R.id.area_note_edit);
    target.mIbAreaNoteEdit = view;
    view = finder.findOptionalView(source, R.id.area_note_del);
    target.mIbAreaNoteDel = view;
  }
  public static void reset(NoteDetailFragment target) {
    target.mShHeader = null;
    target.mTvBack = null;
    target.mTvHeaderTitle = null;
    target.mIvUser = null;
    target.mTvUserName = null;
    target.mTvNoteDate = null;
    target.mTvNoteContent = null;
    target.mRlOperation = null;
    target.mIbAreaNoteEdit = null;
    target.mIbAreaNoteDel = null;
  }
}
