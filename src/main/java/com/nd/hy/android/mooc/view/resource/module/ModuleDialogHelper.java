/*
 * Opens and closes the add-note and add-question dialogs for a course resource, and shows the
 * mobile-data confirm dialog. The public note and question methods fix a type code, 1 for a note
 * and 3 for a question. They all lead into one private method, which either builds and shows a
 * QuizNoteAddDialogFragment or, when hide is set, dismisses the one already shown under the same
 * tag. showMobileResourceDialog avoids stacking dialogs with a static flag that stays set until
 * MobileResourceHandleDialogFrament.onDismiss clears it, so every helper instance shares that
 * flag.
 */
package com.nd.hy.android.mooc.view.resource.module;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.mooc.common.asknote.QuizNoteAddDialogFragment;
import com.nd.hy.android.mooc.data.model.Discuss;
import com.nd.hy.android.mooc.data.model.Note;
import com.nd.hy.android.mooc.view.base.DialogType;
import com.nd.hy.android.mooc.view.util.ViewUtil;

import java.io.Serializable;

public class ModuleDialogHelper implements Serializable {
    public static final int TYPE_NOTE = 0;
    public static final int TYPE_DISABUSE = 1;

    /**
     * Static, so it is shared across helper instances; it is true from the moment a mobile dialog
     * is requested until that dialog is dismissed.
     */
    private static boolean mShowMobileDownloadDialog;

    public ModuleDialogHelper() {
    }

    /**
     * 显示笔记/答疑 添加Dialog
     *
     * @param fm
     * @param courseId
     * @param resourceId
     * @param resourceType
     * @param chapterId
     * @param sectionId
     */
    public void showNoteAddDialog(FragmentManager fm, int courseId, int resourceId, int resourceType, int chapterId, int sectionId) {
        // Type 1 makes the builder create a note item.
        showQuizNoteDialog(fm, courseId, resourceId, resourceType, chapterId, sectionId, 1);
    }

    /**
     * 显示笔记/答疑 添加Dialog
     *
     * @param fm
     */
    public void showQuizAddDialog(FragmentManager fm, int courseId, int resourceId, int resourceType, int chapterId, int sectionId) {
        // Type 3 takes the else branch, so the builder creates a discussion item.
        showQuizNoteDialog(fm, courseId, resourceId, resourceType, chapterId, sectionId, 3);
    }

    /**
     * 显示笔记/答疑 添加Dialog
     *
     * @param fm
     * @param courseId
     * @param resourceId
     * @param resourceType
     * @param type
     */
    private void showQuizNoteDialog(FragmentManager fm, int courseId, int resourceId, int resourceType, int chapterId, int sectionId, int type) {
        // Passes hide as false, so the two shorter overloads always show a dialog.
        showQuizNoteDialog(fm, courseId, resourceId, resourceType, chapterId, sectionId, type, false);
    }

    public void showNoteAddDialog(FragmentManager fm, int courseId, int resourceId, int resourceType, int chapterId,
                                  int sectionId, int titleHeight, boolean hide) {
        // With hide true, this closes an open note dialog instead of showing one.
        showQuizNoteDialog(fm, courseId, resourceId, resourceType, chapterId, sectionId, 1, hide);
    }

    public void showQuizAddDialog(final FragmentManager fm, int courseId, int resourceId, int resourceType, int chapterId,
                                  int sectionId, int titleHeight, boolean hide) {
        showQuizNoteDialog(fm, courseId, resourceId, resourceType, chapterId, sectionId, 3, hide);
    }

    public void showMobileResourceDialog(final FragmentManager fm, final DialogType dialogType, final long value) {
        // The flag is set before the dialog is built, so a second call while the first dialog is
        // up does nothing, even with a different type or id.
        if (!mShowMobileDownloadDialog) {
            mShowMobileDownloadDialog = true;
            ViewUtil.safeShowDialogFragment(fm, new ViewUtil.IDialogBuilder<DialogFragment>() {
                @Override
                public DialogFragment build() {
                    return MobileResourceHandleDialogFrament.newInstance(dialogType, value);
                }
            }, MobileResourceHandleDialogFrament.TAG);
        }
    }

    /**
     * 显示笔记/答疑 添加Dialog
     *
     * @param fm
     * @param courseId
     * @param resourceId
     * @param resourceType
     * @param type
     * @param hide         为true时关闭已显示的对话框
     */
    private void showQuizNoteDialog(final FragmentManager fm, final int courseId, final int resourceId, final int resourceType, final int chapterId, final int sectionId, final int type, boolean hide) {
        if (!hide) {
            // The fragment is created inside the callback, which captures the final parameters for
            // the item fields.
            ViewUtil.safeShowDialogFragment(fm, new ViewUtil.IDialogBuilder<QuizNoteAddDialogFragment>() {
                @Override
                public QuizNoteAddDialogFragment build() {
                    QuizNoteAddDialogFragment quizNoteAddDialogFragment;
                    // Every type other than 1, such as 3, is treated as a discussion.
                    if (type == 1) {
                        Note.NoteItem noteItem = new Note.NoteItem();
                        noteItem.setCourseId(courseId);
                        noteItem.setResourceId(resourceId);
                        noteItem.setResourceType(resourceType);
                        noteItem.setChapterId(chapterId);
                        noteItem.setSectionId(sectionId);
                        quizNoteAddDialogFragment = QuizNoteAddDialogFragment.newInstance(noteItem, type);
                    } else {
                        Discuss.DiscussItem discussItem = new Discuss.DiscussItem();
                        discussItem.setCourseId(courseId);
                        discussItem.setResourceId(resourceId);
                        discussItem.setResourceType(resourceType);
                        discussItem.setChapterId(chapterId);
                        discussItem.setSectionId(sectionId);
                        quizNoteAddDialogFragment = QuizNoteAddDialogFragment.newInstance(discussItem, type);
                    }
                    return quizNoteAddDialogFragment;
                }
            }, QuizNoteAddDialogFragment.TAG + type);
        } else {
            // The tag is QuizNoteAddDialogFragment.TAG with the type appended, for example TAG
            // followed by 3 for a question, so hiding finds only a dialog of the same type.
            Fragment fragment = fm.findFragmentByTag(QuizNoteAddDialogFragment.TAG + type);
            // Does nothing when no such fragment exists or it is not visible; the soft keyboard is
            // hidden before the dialog is dismissed.
            if (fragment != null && fragment.isVisible()) {
                ((QuizNoteAddDialogFragment) fragment).hideSoftKeyBoard();
                ((QuizNoteAddDialogFragment) fragment).dismiss();
            }
        }
    }

    public static boolean ismShowMobileDownloadDialog() {
        return mShowMobileDownloadDialog;
    }

    /**
     * Called with false from the dialog's onDismiss; while the flag is true,
     * showMobileResourceDialog shows nothing.
     */
    public static void setmShowMobileDownloadDialog(boolean showMobileDownloadDialog) {
        mShowMobileDownloadDialog = showMobileDownloadDialog;
    }
}
