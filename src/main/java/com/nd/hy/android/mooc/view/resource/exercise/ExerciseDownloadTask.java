/*
 * Downloads the questions of a locally stored exercise paper in batches of 50 and reports progress
 * through a DownloadTask. The task's description is parsed as a DownItemInfo that selects the
 * paper for the current user; the question ids of all its parts are fetched batch by batch, each
 * batch advancing pos, saving the task and posting completion, first progress or error to
 * ResourceDownloadManager on the given Handler's thread.
 */
package com.nd.hy.android.mooc.view.resource.exercise;

import android.os.Handler;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.DownItemInfo;
import com.nd.hy.android.mooc.data.model.problem.ExercisePaper;
import com.nd.hy.android.mooc.data.model.problem.ExerciseQuestion;
import com.nd.hy.android.mooc.data.service.manager.GeneralExerciseManager;
import com.nd.hy.android.mooc.view.download.ExerciseDownloadInfoParser;
import com.nd.hy.android.mooc.view.download.ResourceDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习题下载任务
 */
public class ExerciseDownloadTask extends SafeAsyncTask<Void> {
    /**
     * 每页数量
     */
    public final static int DOWNLOAD_SIZE = 50;

    private Handler mHandler;
    private DownloadTask mDownloadTask;
    private int progress = 0;
    private int count;
    private int pos;

    public ExerciseDownloadTask(Handler handler, DownloadTask downloadTask) {
        mDownloadTask = downloadTask;
        mHandler = handler;
    }

    @Override
    public Void call() throws Exception {
        DownItemInfo downItemInfo = ObjectMapperUtils.getMapperInstance().readValue(mDownloadTask.getDescription(), DownItemInfo.class);
        ProviderCriteria pc = new ProviderCriteria()
                .addEq("unitId", downItemInfo.getUnitResourceId())
                .addEq("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("courseId", downItemInfo.getCourseId())
                .addEq("type", downItemInfo.getSubResourceType());


        ExercisePaper exercisePaper = new Select().from(ExercisePaper.class)
                .where(pc.getWhereClause(), pc.getWhereParams())
                .executeSingle();
        // Optional resume data: the first value is the index to start at, the second replaces the
        // total used for progress and completion.
        int[] extras = ExerciseDownloadInfoParser.parseExtraInfo(downItemInfo.getExtraInfo());
        List<Integer> ids = new ArrayList<>();
        // With no matching paper the id list stays empty, the loop below is skipped and the task
        // returns without changing its status.
        if (exercisePaper != null) {
            List<ExercisePaper.ExercisePaperPart> paperPartList = exercisePaper.getPaperParts();
            for (ExercisePaper.ExercisePaperPart paperPart : paperPartList) {
                ids.addAll(paperPart.getQuestionIds());
            }
        }
        count = ids.size();


        if (extras != null && extras.length > 0) {
            pos = extras[0];
            if (extras.length > 1) {
                count = extras[1];
            }


        }


        // i and pos advance together, since each full batch adds 50 to pos; for 120 ids from pos 0
        // the batches are [0,50), [50,100) and [100,120).
        for (int i = pos; i < ids.size(); i += DOWNLOAD_SIZE) {
            List<Integer> questionIds = ids.subList(pos, pos + DOWNLOAD_SIZE > ids.size() ? ids.size() : pos + DOWNLOAD_SIZE);

            List<ExerciseQuestion> questions = null;
            try {
                questions = GeneralExerciseManager.getRemoteQuestions(questionIds, true);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Failures inside getRemoteQuestions are caught above, so a failed batch arrives here
            // as null, marks the task as failed and stops the download; progress saved by earlier
            // batches stays.
            if (questions == null) {

                mDownloadTask.setStatus(DownloadStatus.STATUS_ERROR);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        ResourceDownloadManager.getInstance().onError(mDownloadTask.getTaskId(), null);
                    }
                });
                mDownloadTask.save();

                return null;
            }

            pos += questionIds.size();
            // Question batches fill only 0 to 50 percent: pos 50 of count 120 gives 2500 / 120 =
            // 20.
            progress = (pos * 50) / count;
            mDownloadTask.setProgress(progress);

            // Completion needs pos to equal count exactly, and then progress jumps straight to
            // 100.
            if (pos == count) {
                mDownloadTask.setProgress(100);
                mDownloadTask.setStatus(DownloadStatus.STATUS_COMPLETED);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ResourceDownloadManager.getInstance().onComplete(mDownloadTask.getTaskId());
                    }
                });

            } else if (mDownloadTask.getStatus() != DownloadStatus.STATUS_DOWNLOADING) {
                // onProgress is posted only when the status changes to downloading, so later
                // batches save their progress without notifying.
                mDownloadTask.setStatus(DownloadStatus.STATUS_DOWNLOADING);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ResourceDownloadManager.getInstance().onProgress(mDownloadTask.getTaskId(), progress);
                    }
                });

            }
            mDownloadTask.save();
        }
        return null;
    }

    @Override
    protected void onThrowable(Throwable t) throws RuntimeException {
        super.onThrowable(t);
        // Covers exceptions outside the per-batch catch, such as parsing the description or
        // querying the paper.
        mDownloadTask.setStatus(DownloadStatus.STATUS_ERROR);
        mDownloadTask.save();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ResourceDownloadManager.getInstance().onError(mDownloadTask.getTaskId(), null);
            }
        });
    }

}
