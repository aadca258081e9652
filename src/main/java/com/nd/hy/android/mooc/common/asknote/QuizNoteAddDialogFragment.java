/*
 * Shows a dialog where the user writes a new note or question, or edits one, within maxLength
 * characters, and submits it through NoteManager. The "code" argument picks the mode. recoverData
 * reads that mode, its item and the starting text, initView fills the views, and listeners are
 * attached only after a delayed keyboard show. A commit moves the title and controls through
 * committing, success or fail states. A success posts an EventBus event and dismisses the dialog
 * after a delay. In the two add modes, unsent text is saved to shared preferences in onStop and
 * loaded again as the draft.
 */
package com.nd.hy.android.mooc.common.asknote;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.mooc.common.R;
import com.nd.hy.android.mooc.common.utils.richtext.RichEditText;
import com.nd.hy.android.mooc.data.model.Discuss;
import com.nd.hy.android.mooc.data.model.Note;
import com.nd.hy.android.mooc.data.service.manager.NoteManager;
import com.nd.hy.android.mooc.data.utils.SharedPrefUtils;

/**
 * 问答，笔记commit与edit
 */
public class QuizNoteAddDialogFragment extends QuizBaseDialogFragment implements View.OnClickListener {

    public static String TAG = QuizNoteAddDialogFragment.class.getSimpleName();
    /**
     * Mode codes passed as "code". quizNoteAdd submits only for modes 1, 2 and 3. Modes 4, 5 and 6
     * only set the title, hint and limit.
     */
    public final static int FG_DIALOG_ADD_NOTE = 1;// 添加笔记
    public final static int FG_DIALOG_EDIT_NOTE = 2;//编辑笔记
    public final static int FG_DIALOG_ADD_QUIZ = 3;//添加问答
    public final static int FG_DIALOG_EDIT_QUIZ = 4;//编辑之前问答
    public static final int FG_DIALOG_ANSWER_QUIZ = 5;// 再问
    public static final int FG_DIALOG_EDIT_ANSWER = 6;// 编辑

    /**
     * Preference file and keys that hold the drafts for add-note and add-quiz modes. onStop writes
     * them and recoverData reads them.
     */
    public final static String CACHE_IDENTIFIER = "discuss_note_cache";
    public final static String CACHE_KEY_NOTE	= "content_quiz";
    public final static String CACHE_KEY_QUIZ	= "content_note";

    TextView mTvTitle;
    RichEditText mEtContent;
    TextView mTvCommit;
    TextView mTvCancel;
    TextView mTvContentLength;
    ProgressBar mPbProgressbar;

    private String originalTitle;//原标题
    /**
     * Set by setCommitSuccess. When it is true, onStop clears the draft instead of storing the
     * current text.
     */
    private boolean isSuccess = false;
    /**
     * Character limit used by the length tip, the truncation in the watcher and the commit check.
     * initView sets it per mode.
     */
    private int maxLength = 400;
    /**
     * Texts for NoteTooLongDialog. recoverData sets them only in note and quiz modes, so in modes
     * 5 and 6 they stay null.
     */
    private String mTooLongTitle;
    private String mTooLongTips;
    public static final int NOTE_LENGTH = 400;
    public static final int DISABUSE_LENGTH = 400;

    private String mContent;
    /**
     * Runs the delayed keyboard show, the listener setup and the delayed dismissal.
     */
    private Handler mHandler = new Handler();
    @Restore("code")
    private int mDialogType;

    @Restore("noteInfo")
    private Note.NoteItem mNoteItem;
    @Restore("quizInfo")
    private Discuss.DiscussItem mDiscussItem;
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * index should be one of the FG_DIALOG_* codes. In edit-note mode noteItemVO must be non-null,
     * because recoverData reads its content.
     */
    public static QuizNoteAddDialogFragment newInstance(Note.NoteItem noteItemVO,int index) {
        QuizNoteAddDialogFragment quizNoteAddDialogFragment = new QuizNoteAddDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("noteInfo", noteItemVO);
        bundle.putInt("code", index);
        quizNoteAddDialogFragment.setArguments(bundle);
        return quizNoteAddDialogFragment;
    }

    public static QuizNoteAddDialogFragment newInstance(Discuss.DiscussItem quiz,int index) {
        QuizNoteAddDialogFragment quizNoteAddDialogFragment = new QuizNoteAddDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("quizInfo", quiz);
        bundle.putInt("code", index);
        quizNoteAddDialogFragment.setArguments(bundle);
        return quizNoteAddDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.DialogActivity);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Tablets get a fixed dialog width from a dimension resource plus vertical padding, and
        // phones get full width. The height always wraps the content.
        if (AndroidUtil.isTabletDevice(getActivity())) {
            getDialog().getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.dlg_common_width), ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().getDecorView()
                    .setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_24dp), 0, getResources().getDimensionPixelSize(R.dimen.padding_24dp));
        }
        else {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        // recoverData must run before initView, which reads mDialogType and mContent. The keyboard
        // call comes last because it also attaches the listeners to views that initView looks up.
        recoverData();
        initView();
        showSoftKeyBoard(mEtContent, getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quiz_detail_edit;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard before passing the dismissal on to any listener set through
        // setOnDismissListener.
        hideSoftKeyBoard();
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss(dialog);
    }

    private void recoverData(){
        // getArguments is non-null only when the fragment was built with a newInstance method.
        mDialogType = getArguments().getInt("code");
        switch (mDialogType) {
            case FG_DIALOG_ADD_NOTE:
            case FG_DIALOG_EDIT_NOTE:
                mNoteItem = (Note.NoteItem) getArguments().getSerializable("noteInfo");
                if (mDialogType == FG_DIALOG_ADD_NOTE){
                    // Add mode starts from the cached draft, which may be null when no draft was
                    // stored.
                    mContent = new SharedPrefUtils<>(getActivity(),CACHE_IDENTIFIER, String.class).get(CACHE_KEY_NOTE);
                }else{
                    mContent = mNoteItem.getContent();
                }
                mTooLongTitle = getResources().getString(R.string.course_noteedit_et_length_limit);
                mTooLongTips  = getResources().getString(R.string.course_noteedit_et_too_long);
                break;
            case FG_DIALOG_ADD_QUIZ:
            case FG_DIALOG_EDIT_QUIZ:
                mDiscussItem = (Discuss.DiscussItem) getArguments().getSerializable("quizInfo");
                if (mDialogType == FG_DIALOG_ADD_QUIZ){
                    mContent = new SharedPrefUtils<>(getActivity(),CACHE_IDENTIFIER, String.class).get(CACHE_KEY_QUIZ);
                }else{
                    mContent = mDiscussItem.getContent();
                }
                mTooLongTitle = getResources().getString(R.string.disabuse_quiz_length_limit);
                mTooLongTips = getResources().getString(R.string.disabuse_quiz_length_too_long);
                break;
            // Modes 5 and 6 land here. They log an error, leave both items and the too-long texts
            // unset, and keep mContent null until the next line.
            default:
                Log.e(TAG,"mDialogType error " + mDialogType);

        }
        // Keeps mContent non-null for setRichText and for the length call in setLengthTip.
        if (mContent == null) mContent = "";
    }

    protected void initView() {
        mTvTitle = (TextView) getDialog().findViewById(R.id.tv_title);
        mEtContent = (RichEditText) getDialog().findViewById(R.id.et_quiz_content);
        mTvCommit = (TextView) getDialog().findViewById(R.id.tv_commit);
        mTvCancel = (TextView) getDialog().findViewById(R.id.tv_cancel);
        mTvContentLength = (TextView) getDialog().findViewById(R.id.tv_length_tips);
        mPbProgressbar   = (ProgressBar) getDialog().findViewById(R.id.pb_progressbar);

        switch (mDialogType){
            case FG_DIALOG_ADD_NOTE:
                mTvTitle.setText(R.string.note_detail_add);
                mEtContent.setHint(R.string.note_create_hint);
                maxLength = NOTE_LENGTH;
                break;
            case FG_DIALOG_EDIT_NOTE:
                mTvTitle.setText(R.string.note_my_detail_title);
                mEtContent.setHint(R.string.note_create_hint);
                maxLength = NOTE_LENGTH;
                break;
            case FG_DIALOG_ADD_QUIZ:
                mTvTitle.setText(R.string.course_disabuse_add);
                mEtContent.setHint(R.string.quiz_empty_content);
                maxLength = DISABUSE_LENGTH;
                break;
            case FG_DIALOG_EDIT_QUIZ:
                mTvTitle.setText(R.string.quit_my_detail_title);
                mEtContent.setHint(R.string.quiz_empty_content);
                maxLength = DISABUSE_LENGTH;
                break;
            case FG_DIALOG_ANSWER_QUIZ:
            case FG_DIALOG_EDIT_ANSWER:
                mTvTitle.setText(R.string.myquiz_my_reply);
                mEtContent.setHint(R.string.course_disabuse_pursue_hint);
                maxLength = DISABUSE_LENGTH;
                break;

            default:
                break;
        }

        mEtContent.setRichText(mContent);
        mEtContent.requestFocus();
        // Moves the cursor to the end of any loaded draft or existing content.
        mEtContent.setSelection(mEtContent.getText().length());
        // The tip and commit state are computed here directly, because the text watcher is not
        // attached yet.
        setLengthTip(mContent);
    }

    /**
     * Called only from the runnable posted in showSoftKeyBoard, so cancel and commit do nothing
     * until it has run.
     */
    protected void initListener() {
        mTvCancel.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mEtContent.addTextChangedListener(mTextChangedWatcher);
    }

    /**
     * With maxLength 400, "hello" shows "395" and enables commit. "   " shows "397" but disables
     * commit, because the trimmed text is empty. Empty text clears the tip and disables commit.
     */
    private void setLengthTip(String content){
        if (content.length() == 0) {

            mTvCommit.setEnabled(false);
            mTvContentLength.setText("");
        } else {
            mTvContentLength.setText("" + (maxLength - content.length()));
            mTvCommit.setEnabled(content.trim().length() > 0 && content.length() <= maxLength);
        }
    }
    @Override
    public void onClick(View view) {
        int vid = view.getId();
        // The commit button is disabled only when quizNoteAdd actually started a request.
        if (vid == R.id.tv_commit) {
            if (quizNoteAdd()){
                mTvCommit.setEnabled(false);
            }
        } else if (vid == R.id.tv_cancel) {
            dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
        this.mOnDismissListener = listener;
    }

    /**
     * Posted after a success, so the success title and message are visible before the dialog
     * closes.
     */
    private final Runnable mDismissRunnable = new Runnable() {
        public void run() {
            dismiss();
        }
    };
    private TextWatcher mTextChangedWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Measures the whole field rather than the changed range. Pasting 450 characters at a
            // limit of 400 keeps the first 400 and moves the cursor to the end.
            int lengthCount = mEtContent.getText().toString().length();
            if (lengthCount > maxLength) {
                mEtContent.setRichText(mEtContent.getText().toString().substring(0, maxLength));
                mEtContent.requestFocus();
                mEtContent.setSelection(mEtContent.length());
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Refreshes the tip and commit state after every change, including a truncation.
            setLengthTip(getContent());
        }
    };
    public String getContent() {
        String content = mEtContent.getText().toString();
        return content;
    }
    /**
     * Returns true only when a request was subscribed. It returns false for empty, blank or
     * over-limit text and for modes with no submit branch.
     */
    private boolean quizNoteAdd(){
        String content = getContent();
        //空判断
        if (content == null || content.length() <= 0) {
            // Empty input resets the field and shows no message.
            mEtContent.setText("");
            return false;
        }
        String trimContent = content.trim();
        if (trimContent.length() <= 0) {
            showMessage(R.string.tip_content_not_allowed_space);
            return false;
        }

        if (content.length() > maxLength) {
            // Uses the mode-specific title and tips chosen in recoverData.
            NoteTooLongDialog tooLongDialog = new NoteTooLongDialog(getActivity(), mTooLongTitle, mTooLongTips, null);
            tooLongDialog.show();
            return false;
        }

        // Switches the form to the committing state before the request starts, which also records
        // the title to restore on failure.
        setCommitting();

            switch (mDialogType){
                case FG_DIALOG_ADD_NOTE:
                    // On success the add-note mode posts the sticky "noteItemAdd" event, shows a
                    // message and schedules dismissal after 1000 ms. Any error restores the form,
                    // because isEdit is false.
                    bind(NoteManager.create(mNoteItem,content)) .subscribe(result -> {
                                setCommitSuccess();
                                EventBus.postEventSticky("noteItemAdd", "noteItemAdd");
                                showMessage("提交成功");
                                mHandler.postDelayed(mDismissRunnable,1000);
                                hideSoftKeyBoard();
                        },throwable ->{
                                fail(throwable.getMessage(), false);
                        });
                    break;
                case FG_DIALOG_EDIT_NOTE:
                    // The note id is sent as a string. On success the current text is posted as
                    // the "noteItemEdit" payload. Errors go to fail with isEdit true, so certain
                    // messages still count as success.
                    bind(NoteManager.edit(String.valueOf(mNoteItem.getNoteId()), content)).subscribe(
                            success -> {
                                setCommitSuccess();
                                EventBus.postEvent("noteItemEdit", getContent());
                                showMessage("提交成功");
                                mHandler.postDelayed(mDismissRunnable,1000);
                                hideSoftKeyBoard();
                            },
                            throwable -> fail(throwable.getMessage(), true)
                    );
                    break;
                case FG_DIALOG_ADD_QUIZ:
                    bind(NoteManager.createDiscuss(mDiscussItem,content)).subscribe(result -> {
                                setCommitSuccess();
                                EventBus.postEventSticky("quizItemAdd", "quizItemAdd");
                                showMessage("提交成功");
                                mHandler.postDelayed(mDismissRunnable, 1000);
                                hideSoftKeyBoard();
                    }, throwable -> {
                                fail(throwable.getMessage(), false);
                    });
                    break;
                // Modes 4, 5 and 6 reach here. setCommitFail undoes setCommitting, and returning
                // false leaves the commit button enabled.
                default:
                    // 这几种对话框没有提交的接口：不进入提交中
                    setCommitFail();
                    return false;
            }
        return true;
    }

    private void fail(String errStr,boolean isEdit) {
        // Ignored once the fragment is detached, since getString and the views need an attached
        // fragment.
        if (isAdded()) {
            // In edit mode an error whose message equals the fixed text or either string resource
            // is handled like a success. It posts the same event, shows the success state and
            // dismisses after 1300 ms. Every other error returns the form to editing.
            if (isEdit && ("数据保存成功，将在同步后提交".equals(errStr) || getString(R.string.tip_commit_after_sync).equals(errStr) || getString(R.string.save_data_success_commit_sync).equals(errStr))) {
                EventBus.postEvent("noteItemEdit", getContent());
                setCommitSuccess();
                mHandler.postDelayed(mDismissRunnable, 1300);
                hideSoftKeyBoard();
            }
            else {
                setCommitFail();
            }
        }
    }

    public void setCommitting() {
        // The title is captured only on the first attempt, so a retry does not store the
        // committing text as the title to restore.
        if(originalTitle == null) {
            originalTitle = mTvTitle.getText().toString();
        }
        mTvTitle.setText(R.string.committing);
        mTvCommit.setVisibility(View.GONE);
        mPbProgressbar.setVisibility(View.VISIBLE);
        mEtContent.setEnabled(false);
    }

    /**
     * The commit button stays hidden and the editor disabled, so the same content cannot be
     * submitted twice.
     */
    public void setCommitSuccess() {
        isSuccess = true;
        mTvTitle.setText(R.string.quiz_dialog_commit_success);
        mPbProgressbar.setVisibility(View.GONE);
        mEtContent.setEnabled(false);
    }

    /**
     * Restores the saved title, shows commit again and lets setLengthTip decide whether commit is
     * enabled for the current text.
     */
    public void setCommitFail() {
        mTvTitle.setText(originalTitle);
        mTvCommit.setVisibility(View.VISIBLE);
        setLengthTip(getContent());
        mPbProgressbar.setVisibility(View.GONE);
        mEtContent.setEnabled(true);
    }
    private void showSoftKeyBoard(final EditText et , final Context context) {

        // Waits 250 ms before asking for the keyboard. The listeners are attached in a further
        // post after that.
        mHandler.postDelayed(new Runnable() {

            public void run() {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initListener();

                    }
                });
            }
        }, 250);
    }
    public void hideSoftKeyBoard() {
        // Guards calls that arrive when the editor was never set up or the activity is gone, such
        // as from onDismiss.
        if (mEtContent == null || getActivity() == null) return;
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(  mEtContent.getWindowToken(), 0);
        Log.d("TEST", "hideSoftKeyBoard");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the add modes keep a draft. After a success the stored draft becomes empty, and
        // otherwise the current text is saved for recoverData to load next time.
        if(mDialogType == FG_DIALOG_ADD_NOTE) {
            new SharedPrefUtils<>(getActivity(),CACHE_IDENTIFIER, String.class).
                    put(CACHE_KEY_NOTE, isSuccess ? "" : mEtContent.getText().toString());
        } else if(mDialogType == FG_DIALOG_ADD_QUIZ) {
            new SharedPrefUtils<>(getActivity(),CACHE_IDENTIFIER, String.class).
                    put(CACHE_KEY_QUIZ, isSuccess ? "" : mEtContent.getText().toString());
        }
    }
}
