/*
 * Reply variant of the discussion input dialog that reuses the parent's input flow. It sends only
 * a course id, the id of the post being answered and the text through DiscussManager.create. On
 * success it posts quizReplyCommit, which DiscussDetailDialogFragment listens for so it can reload
 * its replies. Its draft lives under its own content_quiz_reply key in the same preferences file,
 * so a reply draft never overwrites a top-level post draft.
 */
package com.nd.hy.android.mooc.view.discuss.add;

import android.os.Bundle;
import android.view.Gravity;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.service.manager.DiscussManager;
import com.nd.hy.android.mooc.data.utils.SharedPrefUtils;

public class DiscussReplyAddDialogFragment extends DiscussAddDialogFragment {

    @Restore("replyId")
    private int replyId;

    @Restore("dialogWidth")
    private int widthPix;

    @Restore("courseId")
    private int courseId;

    public static final String DIALOG_WIDTH = "dialogWidth";

    /**
     * No course detail or catalog wrapper is packed, because the overridden sendRequest does not
     * use them.
     */
    public static DiscussReplyAddDialogFragment newInstance(int courseId, int replyId, int widthPix) {
        DiscussReplyAddDialogFragment discussAddFragment = new DiscussReplyAddDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseId", courseId);
        bundle.putSerializable("replyId", replyId);
        bundle.putSerializable(DIALOG_WIDTH, widthPix);
        discussAddFragment.setArguments(bundle);
        return discussAddFragment;
    }

    @Override
    protected void sendRequest(String content) {

        bind(DiscussManager.create(courseId, replyId, content)).subscribe(s -> {
            if (s == null) {
                resetCommitButton();
            } else {
                isSuccess = true;
                showMessage("提交成功");
                EventBus.postEvent("quizReplyCommit");
                dismiss();
            }
        }, throwable -> {
            // Same rule as the parent: this message is treated as success, but without a
            // confirmation or event.
            if (AppContextUtil.getString(R.string.save_data_success_commit_sync).equals(throwable.getMessage())) {
                isSuccess = true;
                dismiss();
            } else {
                resetCommitButton();
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        new SharedPrefUtils<>(getActivity(), "discuss_note_cache", String.class).put("content_quiz_reply", isSuccess ? "" : getContent());
    }

    @Override
    public int getDialogLocation() {
        // Bottom gravity only, without the parent's LEFT flag.
        return Gravity.BOTTOM;
    }

    @Override
    public int getDialogWidth() {
        return widthPix;
    }

    @Override
    protected String getHistoryContent() {
        return new SharedPrefUtils<>(getActivity(), "discuss_note_cache", String.class).get("content_quiz_reply");
    }

    @Override
    protected String getInputHint() {
        return getString(R.string.input_discuss_reply_content);
    }
}
