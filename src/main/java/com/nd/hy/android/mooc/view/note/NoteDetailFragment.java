/*
 * Shows one note with the author's photo, name, creation time and rich-text content, and lets the
 * note's author edit or delete it. The note comes from the "content" argument, and
 * "noteDetailType" picks between the tablet personal-list layout (MY_NOTE) and the other layout;
 * the same choice drives header setup and how exit leaves the screen. Editing opens
 * QuizNoteAddDialogFragment, and the new text returns through the "noteItemEdit" event. Deleting
 * asks for confirmation, calls NoteManager.delete, then onSuccess posts "noteItemDeleted",
 * requests the user's note course list and exits.
 */
package com.nd.hy.android.mooc.view.note;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.asknote.QuizNoteAddDialogFragment;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.common.utils.richtext.RichTextView;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.Note;
import com.nd.hy.android.mooc.data.service.manager.NoteManager;
import com.nd.hy.android.mooc.util.ImageLoaderOptions;
import com.nd.hy.android.mooc.util.PastTimeType;
import com.nd.hy.android.mooc.view.util.ViewUtil;
import com.nd.hy.android.mooc.view.widget.MyConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class NoteDetailFragment extends BaseFragment implements View.OnClickListener,
  RequestCallback<Integer> {
  @InjectView(R.id.tv_back)
  @Optional
  TextView mTvBack;

  @InjectView(R.id.tv_header_title)
  @Optional
  TextView mTvHeaderTitle;

  @InjectView(R.id.sh_note_detail_header)
  @Optional
  SimpleHeader mShHeader;

  @InjectView(R.id.iv_user_photo)
  RoundedImageView mIvUser;

  @InjectView(R.id.tv_note_userName)
  TextView mTvUserName;

  @InjectView(R.id.tv_note_date)
  TextView mTvNoteDate;

  @InjectView(R.id.tv_note_content)
  RichTextView mTvNoteContent;

  @InjectView(R.id.rl_operation)
  @Optional
  View mRlOperation;

  @InjectView(R.id.area_note_edit)
  @Optional
  View mIbAreaNoteEdit;

  @InjectView(R.id.area_note_del)
  @Optional
  View mIbAreaNoteDel;

  @Restore("content")
  private Note.NoteItem mNoteItem;

  private int mNoteDetailType; // 笔记列表/ 课程笔记

  public static final int MY_NOTE = 1;   // 个人空间笔记列表
  public static final int RES_NOTE = 2;  // 资源课程笔记

  public static Fragment newInstance(Bundle bundle) {
    Fragment fragment = new NoteDetailFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getLayoutId, initHeader and exit all read this value, so it is set in onCreate, before the
    // fragment's view is created. A missing key gives 0, which matches neither constant and is
    // handled like RES_NOTE.
    mNoteDetailType = getArguments().getInt("noteDetailType");
  }

  @Override
  protected void afterCreate(Bundle savedInstanceState) {
    initHeader();
    ImageLoader.getInstance().displayImage(mNoteItem.getUserPhoto(), mIvUser, ImageLoaderOptions.USER_FACE.getOptions());
    mTvUserName.setText(mNoteItem.getUserName());
    try {
      // A date in the "yyyy-MM-dd HH:mm:ss" pattern is shown as a relative time in gray; text that
      // fails to parse throws ParseException and is shown as-is in the default color.
      DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date createDate = sdf.parse(mNoteItem.getCreateDate());
      PastTimeType type = PastTimeType.DEFAULT.getType(createDate, new Date());
      mTvNoteDate.setText(type.getPastDateStr(getActivity()));
      mTvNoteDate.setTextColor(getResources().getColor(R.color.gray_999));
    } catch (ParseException e) {
      mTvNoteDate.setText(mNoteItem.getCreateDate());
    }
    mTvNoteContent.setRichText(mNoteItem.getContent());
    // Both layouts must contain the edit and delete areas, because the listeners are set here
    // without a null check.
    mIbAreaNoteEdit.setOnClickListener(this);
    mIbAreaNoteDel.setOnClickListener(this);
    // 只有笔记作者能看到编辑和删除按钮
    if (mNoteItem.getCreateUser() != AuthProvider.INSTANCE.getUserId()) {
      // 平板的个人笔记列表只隐藏删除、编辑按钮
      if (mTablet && mNoteDetailType == MY_NOTE) {
        mIbAreaNoteEdit.setVisibility(View.GONE);
        mIbAreaNoteDel.setVisibility(View.GONE);
      } else {
        // Non-authors on any other screen lose the whole operation row, so mRlOperation must exist
        // in those layouts.
        mRlOperation.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected int getLayoutId() {
    // Tablet with MY_NOTE uses the pad layout, whose header views initHeader expects to be tv_back
    // and tv_header_title; every other case uses the SimpleHeader layout.
    return mTablet && mNoteDetailType == MY_NOTE ? R.layout.fragment_note_detail_pad : R.layout.fragment_note_detail;
  }

  public void initHeader() {
    if (mTablet) {
      if (mNoteDetailType == MY_NOTE) {
        // A tap on the back text reaches onClick's tv_back case, which calls exit.
        mTvBack.setOnClickListener(this);
        mTvHeaderTitle.setText(R.string.note);
      } else {
        // Tablet screens other than MY_NOTE get a text-only close button (icon 0); phones get a
        // back icon with no text.
        mShHeader.bindLeftView(0, getString(R.string.close), new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            exit();
          }
        });
        mShHeader.setCenterText(getString(R.string.note));
      }
    } else {
      mShHeader.bindLeftView(R.drawable.ic_header_back_selector, null, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          exit();
        }
      });
      mShHeader.setCenterText(getString(R.string.note));
    }
  }

  @ReceiveEvents(name = "noteItemEdit")
  private void noteItemEdit(Object sender) {
    EventBus.postEventSticky("noteItemDeleted");
    // The sender's string form becomes the new content. The date label is set to a fixed resource
    // string instead of being recomputed.
    mNoteItem.setContent(String.valueOf(sender));
    mTvNoteContent.setRichText(String.valueOf(sender));
    mTvNoteDate.setText(R.string.past_date_minutes_inner);
  }

  /**
   * 删除 编辑 操作 area_note_edit area_note_del
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.area_note_edit:
        ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new ViewUtil.IDialogBuilder<QuizNoteAddDialogFragment>() {
          @Override
          public QuizNoteAddDialogFragment build() {
            // Opens the dialog with this note and mode 2, using the dialog's TAG with "2" appended
            // as the fragment tag.
            return QuizNoteAddDialogFragment.newInstance(mNoteItem, 2);
          }
        }, QuizNoteAddDialogFragment.TAG + "2");
        break;
      case R.id.area_note_del:
        MyConfirmDialog confirmDialog = new MyConfirmDialog(getActivity(), getString(R.string.note_delete_confirm)
          , getString(R.string.btn_delete), new MyConfirmDialog.OnConfirmListener() {
          @Override
          public void onConfirm() {
            // The note ID is sent as a string. Any emitted value, including false, calls
            // onSuccess(0); errors are ignored and the screen stays open.
            bind(NoteManager.delete(String.valueOf(mNoteItem.getNoteId()))).subscribe(new Action1<Boolean>() {
              @Override
              public void call(Boolean aBoolean) {
                onSuccess(0);
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
              }
            });
          }
        });
        confirmDialog.show();
        break;
      case R.id.tv_back:
        exit();
        break;
    }
  }

  private void exit() {
    if (mTablet && mNoteDetailType == MY_NOTE) {
      // Tablet MY_NOTE detail screens leave by popping the fragment back stack with
      // POP_BACK_STACK_INCLUSIVE; every other mode posts exitSingleDialogFragment instead.
      getFragmentManager().popBackStack(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    } else {
      EventBus.postEvent("exitSingleDialogFragment");
    }
  }

  @Override
  public void onSuccess(Integer status) {
    // The status value is unused. The sticky event is posted before the course-list request and
    // the exit.
    EventBus.postEventSticky("noteItemDeleted");

    // The returned course list and any error are dropped here; only the request itself is made.
    bind(NoteManager.remoteNoteCourseList2(String.valueOf(AuthProvider.INSTANCE.getUserId()))).subscribe(new Action1<List>() {
      @Override
      public void call(List courseList) {
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {

      }
    });

    exit();
  }

  @Override
  public void onFail(ErrorType errorType) {
  }
}
