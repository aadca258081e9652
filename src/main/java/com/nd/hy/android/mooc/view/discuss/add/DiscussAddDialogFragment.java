/*
 * Collects a new top-level discussion post in an input dialog and submits it through NoteManager,
 * tagged with the course and, when a catalog position was passed, its chapter, section and
 * resource. newInstance packs the arguments into a Bundle whose keys match the @Restore names on
 * the fields. sendRequest builds a Discuss.DiscussItem from those fields and handles the result.
 * The inherited isSuccess flag links submission to onStop, which clears or keeps the typed draft
 * under the content_note key, and getHistoryContent reads that draft back.
 */
package com.nd.hy.android.mooc.view.discuss.add;

import android.os.Bundle;
import android.view.Gravity;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.CourseDetail;
import com.nd.hy.android.mooc.data.model.Discuss;
import com.nd.hy.android.mooc.data.service.manager.NoteManager;
import com.nd.hy.android.mooc.data.utils.SharedPrefUtils;
import com.nd.hy.android.mooc.view.base.BaseInputDialogFragment;
import com.nd.hy.android.mooc.view.wrapper.CatalogWrapper;

public class DiscussAddDialogFragment extends BaseInputDialogFragment {

    @Restore("courseDetail")
    private CourseDetail courseDetail;

    @Restore("catalogWrapper")
    private CatalogWrapper catalogWrapper;

    @Restore("dialogWidth")
    private int widthPix;

    @Restore("replyId")
    private int replyId;


    public static final String COURSE_DETAIL = "courseDetail";
    public static final String CATALOG_WRAPPER = "catalogWrapper";
    public static final String DIALOG_WIDTH = "dialogWidth";

    public static DiscussAddDialogFragment newInstance(CourseDetail courseDetail, CatalogWrapper catalogWrapper, int replyId, int widthPix) {
        DiscussAddDialogFragment discussAddFragment = new DiscussAddDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(COURSE_DETAIL, courseDetail);
        bundle.putSerializable(CATALOG_WRAPPER, catalogWrapper);
        bundle.putSerializable(DIALOG_WIDTH, widthPix);
        bundle.putSerializable("replyId", replyId);
        discussAddFragment.setArguments(bundle);
        return discussAddFragment;
    }

    @Override
    protected void sendRequest(String content) {

        int chapterId = 0;
        int sectionId = 0;
        int resourceId = 0;
        int resourceType = 0;
        // Without a catalog position, every location id and the resource type stay 0, so the post
        // carries only the course id. Each id string must be numeric, or Integer.parseInt throws.
        if (catalogWrapper !=null)
        {
            chapterId = Integer.parseInt(catalogWrapper.getChapterId());
            sectionId = Integer.parseInt(catalogWrapper.getSectionId());
            resourceId = Integer.parseInt(catalogWrapper.getResourceId());
            resourceType = catalogWrapper.getResource().getType();
        }
        Discuss.DiscussItem discussItem = new Discuss.DiscussItem();
        // courseDetail must be present and hold a numeric course id.
        discussItem.setCourseId(Integer.parseInt(courseDetail.getCourseId()));
        discussItem.setChapterId(chapterId);
        discussItem.setSectionId(sectionId);
        discussItem.setResourceId(resourceId);
        discussItem.setResourceType(resourceType);
        discussItem.setReplyId(replyId);

        // A null result re-enables the commit button for another try. A non-null one marks
        // success, shows a confirmation, posts quizItemAdd and closes the dialog.
        bind(NoteManager.createDiscuss(discussItem, content)).subscribe(s -> {
            if (s == null) {
                resetCommitButton();
            } else {
                isSuccess = true;
                showMessage("提交成功");
                EventBus.postEvent("quizItemAdd");
                dismiss();
            }
        }, throwable -> {
            // An error whose message equals the save_data_success_commit_sync string counts as a
            // completed submission. The flag is set so the draft is cleared, but no confirmation
            // or event is posted.
            if (AppContextUtil.getString(R.string.save_data_success_commit_sync).equals(throwable.getMessage())) {
                isSuccess = true;
                dismiss();
            } else {
                resetCommitButton();
            }
        });
    }

    @Override
    public int getDialogLocation() {
        // Anchored to the bottom-left, using the width the caller passed in.
        return Gravity.BOTTOM | Gravity.LEFT;
    }

    @Override
    public int getDialogWidth() {
        return widthPix;
    }

    @Override
    protected String getInputHint() {
        return getString(R.string.input_discuss_content);
    }

    @Override
    protected String getHistoryContent() {
        return new SharedPrefUtils<>(getActivity(), "discuss_note_cache", String.class).get("content_note");
    }

    @Override
    public void onStop() {
        // This runs on every stop, not only after a send. After a success, the key is overwritten
        // with an empty string, so the next dialog opens blank.
        super.onStop();
        // 如果发送失败，保存数据，供下次用户打开编辑器时，使用。
        new SharedPrefUtils<>(getActivity(), "discuss_note_cache", String.class).put("content_note", isSuccess ? "" : getContent());
    }
}
