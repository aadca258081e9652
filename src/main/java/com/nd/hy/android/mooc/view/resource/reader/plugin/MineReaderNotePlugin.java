/*
 * Opens a note editor for the resource being read when the note checkbox is clicked. onBindView
 * wires the checkbox and caches the fragment manager and reader info. onClick posts
 * "showStatusBar", builds a Note.NoteItem from the reader info's course, resource, type, chapter
 * and section ids, and shows a QuizNoteAddDialogFragment for it. On dismiss the box is unchecked
 * and "hideStatusBar" is posted, so every show of the dialog is matched by a hide.
 */
package com.nd.hy.android.mooc.view.resource.reader.plugin;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.asknote.QuizNoteAddDialogFragment;
import com.nd.hy.android.mooc.data.model.Note;
import com.nd.hy.android.mooc.view.resource.reader.ReaderInfo;
import com.nd.hy.android.mooc.view.util.ViewUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.plugins.ReaderNotePlugin;

public class MineReaderNotePlugin extends ReaderNotePlugin implements View.OnClickListener {
	private ReaderInfo      mReaderInfo;
	private FragmentManager mFragmentManager;
	private CheckBox        mCbNote;

	public MineReaderNotePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
		super(pluginContext, pluginEntry);
	}

	@Override
	public void onBindView(View rootView) {
		super.onBindView(rootView);
		mCbNote = (CheckBox) rootView.findViewById(R.id.cb_note);
		mCbNote.setOnClickListener(this);
		mFragmentManager = getReaderPlayer().getFragmentManager();
		// onClick reads from this without a null check, so the arguments must carry reader info.
		mReaderInfo = (ReaderInfo) getArguments().getSerializable("argKeyReaderInfo");
	}

	@Override
	public void onClick(View v) {
		// A plain post, not sticky: only receivers registered at this moment get it.
		EventBus.postEvent("showStatusBar");
		ViewUtil.safeShowDialogFragment(mFragmentManager, new ViewUtil.IDialogBuilder<QuizNoteAddDialogFragment>() {
			@Override
			public QuizNoteAddDialogFragment build() {
				Note.NoteItem noteItem = new Note.NoteItem();
				noteItem.setCourseId(mReaderInfo.getCourseId());
				noteItem.setResourceId(mReaderInfo.getResourceId());
				noteItem.setResourceType(mReaderInfo.getResourceType());
				noteItem.setChapterId(mReaderInfo.getChapterId());
				noteItem.setSectionId(mReaderInfo.getSectionId());

				// The same dialog class serves the quiz plugin, which passes a DiscussItem and 3
				// where this passes a NoteItem and 1.
				QuizNoteAddDialogFragment dialogFragment = QuizNoteAddDialogFragment.newInstance(noteItem, 1);
				dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// Clears the checked state the click set, then undoes the status bar event
						// posted in onClick.
						mCbNote.setChecked(false);
						EventBus.postEvent("hideStatusBar");
					}
				});
				return dialogFragment;
			}
		}, QuizNoteAddDialogFragment.TAG + "1");
	}

}
