/*
 * Builds one download task with its repositories and resources, saves it, and can swap it for an
 * existing matching task. The setters and add methods only fill fields. create saves the task,
 * then saves the repositories and resources inside a transaction, linked to that task. If a
 * DuplicateChecker is set, create then queries the other tasks with the checker's selection. When
 * one matches, it deletes the new task and returns the old one. isStartDirectly is read by code in
 * this package and defaults to true.
 */
package com.nd.hy.android.download.core;

import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskCreator {

    private static final String TAG = TaskCreator.class.getSimpleName();

    private String mTitle;

    private String mDescription;

    private boolean mIsStartDirectly = true;

    private String mExtraData;

    private List<ResourceRepository> mRepositories = new ArrayList<>();

    private List<DownloadResource> mResources = new ArrayList<>();

    /**
     * Null means create skips the duplicate check entirely.
     */
    private DuplicateChecker mDuplicateChecker = null;

    /**
     * 用来校验下载任务是否重复。若新任务与已有任务重复，则删除新任务，沿用已有任务。<br></br>
     */
    public interface DuplicateChecker {
        /**
         * 判断新任务与已有任务是否重复<br></br>
         * @param newTask
         * @param oldTask
         */
        boolean isDuplicated(DownloadTask newTask, DownloadTask oldTask);

        /**
         * 返回一个SQL查询WHERE子句，用来查询特征字段相同的下载任务。<br></br>
         * 例如：<br></br>
         *<pre>
         * "examId = ? and (typeId = ? or typeId = ?)"<br></br>
         * "examId = ? and typeId = ?"<br></br>
         *</pre>
         * 注意：字段名称必须是DownloadTask类的字段<br></br>
         * @return
         */
        String getSelection();
    }

    /**
     * Private, so instances come only from creator().
     */
    private TaskCreator() {

    }

    public static TaskCreator creator() {
        return new TaskCreator();
    }

    public TaskCreator setTitle(String title) {
        mTitle = title;
        return this;
    }

    public TaskCreator setDescription(String description) {
        mDescription = description;
        return this;
    }

    public TaskCreator addRepository(String uri, String resourceBelongExtra) {
        return addRepository(null, uri, resourceBelongExtra);
    }

    public TaskCreator addRepository(String name, String uri, String resourceBelongExtra) {
        // A null uri is only logged; the repository is still added.
        if (uri == null) {
            Log.w(TAG,"repository uri is null");
        }

        if (mRepositories == null) {
            mRepositories = new ArrayList<>();
        }

        ResourceRepository repository = new ResourceRepository(name, uri, resourceBelongExtra);
        mRepositories.add(repository);
        return this;
    }

    public TaskCreator addResource(String uri, String resourceBelongExtra) {
        return addResource(uri, null, resourceBelongExtra);
    }

    public TaskCreator addResource(String uri, String title, String resourceBelongExtra) {
        // Passes -1 as the file size.
        return addResource(uri, title, -1, resourceBelongExtra);
    }

    public TaskCreator addResource(String uri, String title, long fileSize, String resourceBelongExtra) {
        if (uri == null) {
            Log.w(TAG,"resource uri is null");
        }

        if (mResources == null) {
            mResources = new ArrayList<>();
        }

        DownloadResource downloadResource = new DownloadResource(uri, title, fileSize, resourceBelongExtra);
        // Every resource added here starts in the undefined status.
        downloadResource.setStatus(DownloadStatus.STATUS_UNDEFINED);
        mResources.add(downloadResource);
        return this;
    }

    public TaskCreator setExtraData(String extraData) {
        mExtraData = extraData;
        return this;
    }

    public TaskCreator setStartDirectly(boolean isStartDirectly) {
        mIsStartDirectly = isStartDirectly;
        return this;
    }

    boolean isStartDirectly() {
        return mIsStartDirectly;
    }

    public TaskCreator setDuplicateChecker(DuplicateChecker duplicateChecker) {
        mDuplicateChecker = duplicateChecker;
        return this;
    }

    /**
     * Synchronized on this creator, so two calls on the same instance cannot interleave their
     * saves and duplicate lookup.
     */
    synchronized DownloadTask create() {

        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setTitle(mTitle);
        downloadTask.setDescription(mDescription);
        downloadTask.setExtraData(mExtraData);
        downloadTask.setStatus(DownloadStatus.STATUS_UNDEFINED);
        // Saved on its own, before the transaction, so the task already exists when the
        // repositories and resources link to it.
        downloadTask.save();

        ActiveAndroid.beginTransaction();
        try {
            for (ResourceRepository curRepository : mRepositories) {
                curRepository.setDownloadTask(downloadTask);
                curRepository.save();
            }

            for (DownloadResource curResource : mResources) {
                curResource.setDownloadTask(downloadTask);
                curResource.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        if (mDuplicateChecker != null) {
            // Excludes the task just saved, so it never matches itself.
            String selection = "_id <> ?";
            if (mDuplicateChecker.getSelection() != null) {
                // The parentheses keep an OR in the checker's clause from escaping the id
                // exclusion, e.g. a clause X gives "_id <> ? and (X)".
                selection += " and (" + mDuplicateChecker.getSelection() + ")";
            }

            // Only one argument is bound, the new task's id, which fills the first placeholder.
            List<DownloadTask> customTaskList = DownloadTaskDao.getTasks(selection, downloadTask.getTaskId());

            for (DownloadTask task : customTaskList) {
                // The first match wins: the new task is deleted and the caller gets the existing
                // task instead.
                if (mDuplicateChecker.isDuplicated(downloadTask, task)) {
                    DownloadTaskDao.deleteTask(downloadTask);
                    return task;
                }
            }
        }

        // Reached when there is no checker or no other task matched.
        return downloadTask;
    }

}
