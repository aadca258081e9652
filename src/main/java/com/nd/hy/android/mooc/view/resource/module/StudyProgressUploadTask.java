/*
 * Uploads one StudyProgress record: call() saves it locally, then posts it through
 * ResourceManager. On a non-null result, onSuccess adds the course and resource ids, stores the
 * returned playId in the progress, and posts "studyDelayCallback". A null result shows a failure
 * toast; exceptions are only logged.
 */
package com.nd.hy.android.mooc.view.resource.module;

import android.util.Log;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.ProgressRequestEntry;
import com.nd.hy.android.mooc.data.model.StudyProgress;
import com.nd.hy.android.mooc.data.service.manager.ResourceManager;

public class StudyProgressUploadTask extends SafeAsyncTask<ProgressRequestEntry> {

    private StudyProgress studyProgress;

    public StudyProgressUploadTask(StudyProgress studyProgress) {
        this.studyProgress = studyProgress;
    }

    @Override
    public ProgressRequestEntry call() throws Exception {
        // A null progress skips the upload and returns null, which onSuccess reports with the
        // failure toast.
        return studyProgress != null ? uploadBySource() : null;
    }

    @Override
    protected void onSuccess(ProgressRequestEntry result) throws Exception {
        super.onSuccess(result);
        if (result != null) {
            result.courseId = studyProgress.getCourseId();
            result.resourceId = String.valueOf(studyProgress.getBaseResourceId());
            // Clears the new-play flag and keeps the server's playId on the same StudyProgress
            // object for later uploads.
            studyProgress.setNewPlay(false);
            studyProgress.setPlayId(result.playId);
            EventBus.postEvent("studyDelayCallback", result);
        } else {
            Toast.makeText(AppContextUtil.getContext(), R.string.post_study_progress_fail, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);
        Log.e(StudyProgressUploadTask.class.getSimpleName(), "upload progress error: " + e.getMessage());
        e.printStackTrace();
    }

    /**
     * 上报学习进度
     */
    private ProgressRequestEntry uploadBySource() throws Exception {
        // Saved before posting, so the record is stored locally even if the upload then throws.
        studyProgress.save();
        return ResourceManager.postStudyProgress(studyProgress);
    }
}
