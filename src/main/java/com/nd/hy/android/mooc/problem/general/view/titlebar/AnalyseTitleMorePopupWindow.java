/*
 * A dropdown with "note" and "ask" entries, anchored to a title-bar view. The constructor inflates
 * the layout, wraps it in a PopupWindow and wires both entries' click handlers, so show can be
 * called right after. A tap parses the problem's string ids to ints and opens a note/discussion
 * dialog with them: type 1 for a note, 3 for a question. Either tap then dismisses the popup.
 * showQuizNoteDialog tags each dialog with its type, so one can later be found and closed by the
 * same tag.
 */
package com.nd.hy.android.mooc.problem.general.view.titlebar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.mooc.common.asknote.QuizNoteAddDialogFragment;
import com.nd.hy.android.mooc.data.model.Discuss;
import com.nd.hy.android.mooc.data.model.Note;
import com.nd.hy.android.mooc.problem.R;
import com.nd.hy.android.mooc.problem.general.module.GeneralProblemInfo;

public class AnalyseTitleMorePopupWindow implements View.OnClickListener {

    private TextView mTvNote;
    private TextView mTvAsk;
    // 根视图
    private View mRootView;
    // 弹出对象
    PopupWindow mPPwTitleMore;
    private FragmentActivity mActivity;

    private GeneralProblemInfo mProblemInfo;

    public AnalyseTitleMorePopupWindow(FragmentActivity activity, GeneralProblemInfo problemInfo) {
        mActivity = activity;
        mProblemInfo = problemInfo;
        initPopupWindow();
        initView();
    }

    private void initPopupWindow() {

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(R.layout.pbm_ppw_annlyse_title_ask_and_note, null);

        // The width comes from a fixed dimension resource and the height wraps the inflated
        // content.
        mPPwTitleMore = new PopupWindow(mRootView, mActivity.getResources().getDimensionPixelOffset(R.dimen.pbm_analyse_title_more_item_width), LayoutParams.WRAP_CONTENT);
        mPPwTitleMore.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
        // Focusable lets the popup take key input such as back while it is showing.
        mPPwTitleMore.setFocusable(true);
        mPPwTitleMore.setContentView(mRootView);
    }

    private void initView() {
        mTvNote = (TextView) mRootView.findViewById(R.id.tv_note);
        mTvAsk = (TextView) mRootView.findViewById(R.id.tv_ask);
        mTvNote.setOnClickListener(this);
        mTvAsk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_note) {
            try {
                // The ids arrive as strings and are parsed here. A non-numeric id throws
                // NumberFormatException, which is only logged, so no dialog opens, yet the popup
                // is still dismissed below.
                showQuizNoteDialog(mActivity.getSupportFragmentManager(), Integer.valueOf(mProblemInfo.getCourseId()), Integer.valueOf(mProblemInfo.getUnitResourceId()), mProblemInfo.getResourceType(), Integer.valueOf(mProblemInfo.getCatalogId()), Integer.valueOf(mProblemInfo.getSectionId()), 1, false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (vid == R.id.tv_ask) {
            try {
                // Same ids as the note entry, but with type 3, which builds a discussion item
                // instead of a note.
                showQuizNoteDialog(mActivity.getSupportFragmentManager(), Integer.valueOf(mProblemInfo.getCourseId()), Integer.valueOf(mProblemInfo.getUnitResourceId()), mProblemInfo.getResourceType(), Integer.valueOf(mProblemInfo.getCatalogId()), Integer.valueOf(mProblemInfo.getSectionId()), 3, false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // This runs for every click, whichever branch was taken or failed.
        mPPwTitleMore.dismiss();
    }

    public PopupWindow getPPwTitleMore() {
        return mPPwTitleMore;
    }

    public void show(View parentView) {
        int offset = mActivity.getResources().getDimensionPixelOffset(R.dimen.pbm_analyse_title_more_off_y);
        // Drops below the anchor, shifted up by the offset dimension.
        mPPwTitleMore.showAsDropDown(parentView, 0, -offset);
    }


    // type 1 opens a note, any other type a discussion
    private void showQuizNoteDialog(final FragmentManager fm, final int courseId, final int resourceId, final int resourceType, final int chapterId, final int sectionId, final int type, boolean hide) {
        // hide selects between opening a new dialog and closing an existing one; both callers here
        // pass false.
        if (!hide) {

            DialogUtils.safeShowDialogFragment(fm, new DialogUtils.IDialogBuilder<QuizNoteAddDialogFragment>() {
                @Override
                public QuizNoteAddDialogFragment build() {
                    QuizNoteAddDialogFragment dialogFragment;
                    if (type == 1) {
                        Note.NoteItem noteItem = new Note.NoteItem();
                        noteItem.setCourseId(courseId);
                        noteItem.setResourceId(resourceId);
                        noteItem.setResourceType(resourceType);
                        noteItem.setChapterId(chapterId);
                        noteItem.setSectionId(sectionId);
                        dialogFragment = QuizNoteAddDialogFragment.newInstance(noteItem, type);
                    } else {
                        Discuss.DiscussItem discussItem = new Discuss.DiscussItem();
                        discussItem.setCourseId(courseId);
                        discussItem.setResourceId(resourceId);
                        discussItem.setResourceType(resourceType);
                        discussItem.setChapterId(chapterId);
                        discussItem.setSectionId(sectionId);
                        dialogFragment = QuizNoteAddDialogFragment.newInstance(discussItem, type);
                    }
                    return dialogFragment;
                }
            }, QuizNoteAddDialogFragment.TAG + type);
        } else {
            // The hide path looks up the dialog under the same typed tag. If it is visible, it
            // hides the soft keyboard before dismissing it.
            Fragment prv = fm.findFragmentByTag(QuizNoteAddDialogFragment.TAG + type);
            if (prv != null && prv.isVisible()) {
                ((QuizNoteAddDialogFragment) prv).hideSoftKeyBoard();
                ((QuizNoteAddDialogFragment) prv).dismiss();
            }
        }

    }
}
