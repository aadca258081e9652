/*
 * Collects note text in an input dialog and submits it as a new note for a course, optionally tied
 * to a chapter, section and resource. The factory methods put the IDs and the dialog width into
 * the argument bundle, and the @Restore fields read them back by the same keys. sendRequest builds
 * a Note.NoteItem from those fields and passes it with the text to NoteManager.create. onStop
 * keeps the unsent text in shared preferences under "content_quiz", which getHistoryContent
 * returns to the base dialog, and stores an empty string once isSuccess is set.
 */
package com.nd.hy.android.mooc.view.note;

import android.os.Bundle;
import android.view.Gravity;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.Note;
import com.nd.hy.android.mooc.data.service.manager.NoteManager;
import com.nd.hy.android.mooc.data.utils.SharedPrefUtils;
import com.nd.hy.android.mooc.view.base.BaseInputDialogFragment;

import rx.functions.Action1;

public class NoteAddDialogFragment extends BaseInputDialogFragment {
  @Restore("courseId")
  int courseId;

  @Restore("baseResourceId")
  int baseResourceId;

  @Restore("baseResourceType")
  int baseResourceType;

  @Restore("baseChapterId")
  int baseChapterId;

  @Restore("baseSectionId")
  int baseSectionId;

  /**
   * The width is stored under the key "message" by both factory methods, so this field must keep
   * that key to receive it.
   */
  @Restore("message")
  int widthPix;

  /**
   * Puts only the course ID and width in the bundle; no chapter, section or resource keys are
   * written.
   */
  public static NoteAddDialogFragment newInstance(int courseId, int widthPix) {
    NoteAddDialogFragment discussAddFragment = new NoteAddDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("courseId", courseId);
    bundle.putSerializable("message", widthPix);
    discussAddFragment.setArguments(bundle);
    return discussAddFragment;
  }

  public static NoteAddDialogFragment newInstance(int courseId, int baseResourceId, int baseResourceType, int baseChapterId, int baseSectionId) {
    // Passes a width of 0, so getDialogWidth returns 0 for dialogs built through this overload.
    return newInstance(courseId, baseResourceId, baseResourceType, baseChapterId, baseSectionId, 0);
  }

  public static NoteAddDialogFragment newInstance(int courseId, int baseResourceId, int baseResourceType, int baseChapterId, int baseSectionId, int widthPix) {
    NoteAddDialogFragment discussAddFragment = new NoteAddDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("courseId", courseId);
    bundle.putSerializable("baseResourceId", baseResourceId);
    bundle.putSerializable("baseResourceType", baseResourceType);
    bundle.putSerializable("baseChapterId", baseChapterId);
    bundle.putSerializable("baseSectionId", baseSectionId);
    bundle.putSerializable("message", widthPix);
    discussAddFragment.setArguments(bundle);
    return discussAddFragment;
  }

  @Override
  public int getDialogLocation() {
    // Anchors the dialog to the bottom-left corner instead of centring it.
    return Gravity.LEFT | Gravity.BOTTOM;
  }

  @Override
  protected int getDialogWidth() {
    return widthPix;
  }

  @Override
  protected String getInputHint() {
    return getString(R.string.input_note_content);
  }

  @Override
  protected String getHistoryContent() {
    SharedPrefUtils<String, String> prefUtils = new SharedPrefUtils<>(getActivity(), "discuss_note_cache", String.class);
    return prefUtils.get("content_quiz");
  }

  @Override
  protected void sendRequest(String content) {
    Note.NoteItem noteItem = new Note.NoteItem();
    noteItem.setCourseId(courseId);
    noteItem.setChapterId(baseChapterId);
    noteItem.setSectionId(baseSectionId);
    noteItem.setResourceId(baseResourceId);
    noteItem.setResourceType(baseResourceType);

    // bind ties the create call to this fragment; the first callback gets the new note's uuid and
    // the second gets any error.
    bind(NoteManager.create(noteItem,content)).subscribe(new Action1<String>() {
      @Override
      public void call(String uuid) {
        // A null uuid counts as failure: the commit button is re-enabled, the dialog stays open
        // and onStop keeps the draft.
        if(uuid == null) {
          resetCommitButton();
        } else {
          // Set before dismiss so that onStop, which the dismissal can trigger, stores an empty
          // draft instead of the sent text.
          isSuccess = true;
          showMessage("提交成功");
          dismiss();
          EventBus.postEvent("noteItemAdd");//提交成功后刷新我的笔记列表用
          EventBus.postEventSticky("myNoteItemUpdate");//提交成功后刷新我的笔记个数用
        }
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {

        // An error whose message equals the save_data_success_commit_sync string counts as saved:
        // the dialog closes and the draft is cleared, but neither refresh event is posted. Any
        // other error only re-enables the button.
        if (AppContextUtil.getString(R.string.save_data_success_commit_sync).equals(throwable.getMessage())) {
          isSuccess = true;
          dismiss();
        } else {
          resetCommitButton();
        }
      }
    });
  }

  @Override
  public void onStop() {
    super.onStop();
    SharedPrefUtils<String, String> prefUtils = new SharedPrefUtils<>(getActivity(), "discuss_note_cache", String.class);
    // The cache is written on every stop, so closing without sending still keeps the typed text
    // for next time.
    prefUtils.put("content_quiz", isSuccess ? "" : getContent());
  }
}
