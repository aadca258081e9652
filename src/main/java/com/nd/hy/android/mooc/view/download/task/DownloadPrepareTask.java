/*
 * Background task that prepares an exercise download. It parses the download task's description
 * into course id, unit resource id and exercise type. It then fetches the last result, the best
 * result and the paper from the server, saves the download task, and starts an
 * ExerciseDownloadTask with the same handler. Both outcomes post a sticky
 * "onCourseDownloadChanged" event. A failure also shows its message, or the no-connection text
 * when it has none, as a toast.
 */
package com.nd.hy.android.mooc.view.download.task;

import android.os.Handler;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.DownItemInfo;
import com.nd.hy.android.mooc.data.service.manager.GeneralExerciseManager;
import com.nd.hy.android.mooc.view.resource.exercise.ExerciseDownloadTask;

import java.io.IOException;

public class DownloadPrepareTask extends SafeAsyncTask<Void> {
    /** 下载任务 */
    private DownloadTask mDownloadTask;
    /**
     * Passed on unchanged to the follow-up exercise download task.
     */
    private Handler      mHandler;

    public DownloadPrepareTask(Handler handler, DownloadTask downloadTask) {
        this.mDownloadTask = downloadTask;
        this.mHandler = handler;
    }

    /**
     * @see java.util.concurrent.Callable#call()
     */
    @Override
    public Void call() {
        preparePaper();
        return null;
    }

    /**
     * A description that fails to parse is printed, and the method returns with nothing fetched or
     * saved. The call then still ends in onSuccess.
     */
    private void preparePaper() {
        DownItemInfo downItemInfo = null;

        try {
            downItemInfo = ObjectMapperUtils.getMapperInstance().readValue(mDownloadTask.getDescription(), DownItemInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (downItemInfo != null) {
            String courseId = String.valueOf(downItemInfo.courseId);
            String resouceId = String.valueOf(downItemInfo.unitResourceId);
            int exerciseType = downItemInfo.subResourceType;

            // The three fetches run in order on the task's thread. An exception thrown by any of
            // them skips the save and the follow-up task and reaches onThrowable.
            GeneralExerciseManager.getRemoteLastResult(courseId, resouceId, exerciseType);
            GeneralExerciseManager.getRemoteBestResult(courseId, resouceId, exerciseType);
            GeneralExerciseManager.getRemotePaper(courseId, resouceId, exerciseType, true, true);

            // 保存下载任务
            mDownloadTask.save();
            new ExerciseDownloadTask(mHandler, mDownloadTask).execute();
        }
    }

    /**
     * @see com.nd.hy.android.commons.util.SafeAsyncTask#onSuccess(java.lang.Object)
     */
    @Override
    protected void onSuccess(Void aVoid) throws Exception {
        super.onSuccess(aVoid);
        EventBus.postEventSticky("onCourseDownloadChanged", new Object());
    }

    /**
     * @see com.nd.hy.android.commons.util.SafeAsyncTask#onThrowable(java.lang.Throwable)
     */
    @Override
    protected void onThrowable(Throwable throwable) throws RuntimeException {
        super.onThrowable(throwable);
        String msg = throwable.getMessage();
        if (msg == null) {
            msg = AppContextUtil.getString(R.string.no_connection);
        }
        SuperToast.create(AppContextUtil.getContext(), msg, 1).show();

        // Unlike onSuccess, the event is posted here without a payload object.
        EventBus.postEventSticky("onCourseDownloadChanged");

    }

}
