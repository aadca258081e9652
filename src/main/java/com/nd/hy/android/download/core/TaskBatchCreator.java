/*
 * Collects several download tasks, each with an optional repository and a list of resources, and
 * saves them all in one ActiveAndroid transaction. The add methods stage a task, a repository and
 * resources in the temp fields. addBatch moves them into the list and maps, keyed by the task's
 * position in mDownloadTasks. commit walks the tasks in that order, saving each task before
 * linking and saving its repository and resources. Calls must follow the order addTask, then any
 * addRepository or addResource calls, then addBatch, repeated per task and followed by a single
 * commit.
 */
package com.nd.hy.android.download.core;

import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskBatchCreator {

    private static final String TAG = TaskBatchCreator.class.getSimpleName();

    /**
     * Tasks in the order addBatch accepted them; a task's index here is the key for its entries in
     * the two maps below.
     */
    private List<DownloadTask> mDownloadTasks = new ArrayList<>();

    private Map<Integer, ResourceRepository> mRepositories = new HashMap<>();

    private Map<Integer, List<DownloadResource>> mResources = new HashMap<>();

    private DownloadTask tempTask;

    private ResourceRepository tempRepository;

    private List<DownloadResource> tempResources;

    public static TaskBatchCreator creator() {
        return new TaskBatchCreator();
    }

    /**
     * Marks the task finished: progress is fixed at 100, status is completed and there is no
     * error.
     */
    public TaskBatchCreator addCompleteTask(String title, String description, long fileSize, String extraData) {
        return addTask(title, description, fileSize, 100, DownloadStatus.STATUS_COMPLETED, null, extraData);
    }

    /**
     * Replaces any task staged earlier that addBatch has not yet taken.
     */
    public TaskBatchCreator addTask(String title, String description, long fileSize, int progress, DownloadStatus status, String error, String extraData) {
        tempTask = new DownloadTask();
        tempTask.setTitle(title);
        tempTask.setDescription(description);
        tempTask.setFileSize(fileSize);
        tempTask.setProgress(progress);
        tempTask.setStatus(status);
        tempTask.setError(error);
        tempTask.setExtraData(extraData);
        return this;
    }

    public TaskBatchCreator addConsumedRepository(String name, String uri, String extraData) {
        return addRepository(name, uri, true, extraData);
    }

    /**
     * A task gets at most one repository, so a second call before addBatch replaces the first.
     */
    public TaskBatchCreator addRepository(String name, String uri, boolean consume, String extraData) {
        tempRepository = new ResourceRepository();
        tempRepository.setName(name);
        tempRepository.setUri(uri);
        tempRepository.setConsume(consume);
        tempRepository.setExtraData(extraData);
        return this;
    }

    public TaskBatchCreator addCompleteResource(String uri, String localPath, String title, long fileSize, String contentType, String extraData) {
        return addResource(uri, localPath, title, fileSize, contentType, 100, DownloadStatus.STATUS_COMPLETED, extraData);
    }

    /**
     * Unlike the task and repository, resources accumulate: each call appends to the staged list
     * until addBatch takes it.
     */
    public TaskBatchCreator addResource(String uri, String localPath, String title, long fileSize, String contentType,
                                        int progress, DownloadStatus status, String extraData) {
        DownloadResource resource = new DownloadResource();
        resource.setUri(uri);
        resource.setLocalPath(localPath);
        resource.setTitle(title);
        resource.setFileSize(fileSize);
        resource.setContentType(contentType);
        resource.setProgress(progress);
        resource.setStatus(status);
        resource.setExtraData(extraData);

        if (tempResources == null) {
            tempResources = new ArrayList<>();
        }

        tempResources.add(resource);
        return this;
    }

    public TaskBatchCreator addBatch() {
        if (tempTask != null) {

            mDownloadTasks.add(tempTask);

            if (tempRepository != null) {
                // The key is the index of the task just appended, e.g. the third task gives key 2,
                // which is the index commit uses to look it up.
                mRepositories.put(mDownloadTasks.size() - 1, tempRepository);
                tempRepository = null;
            } else {
                // A missing repository or resource list is only logged; the task is still added
                // without it.
                Log.i(TAG, "tempRepository is null");
            }

            if (tempResources != null) {
                mResources.put(mDownloadTasks.size() - 1, tempResources);
                tempResources = null;
            } else {
                Log.w(TAG, "tempResources is null");
            }
        } else {
            // Nothing moves without a staged task, so any staged repository and resources stay
            // pending and go with the next successful addBatch.
            Log.w(TAG, "tempTask is null");
        }

        return this;
    }

    /**
     * If any save throws, endTransaction runs without setTransactionSuccessful, so the whole batch
     * is rolled back.
     */
    public void commit() {
        ActiveAndroid.beginTransaction();
        try {
            for (int index = 0; index < mDownloadTasks.size(); index++) {
                DownloadTask downloadTask = mDownloadTasks.get(index);
                // The task is saved first so that it exists in the database before the repository
                // and resources that point to it are saved.
                downloadTask.save();

                ResourceRepository repository = mRepositories.get(index);
                if (repository != null) {
                    repository.setDownloadTask(downloadTask);
                    repository.save();
                }

                List<DownloadResource> resources = mResources.get(index);
                if (resources != null) {
                    for (DownloadResource curResource : resources) {
                        curResource.setDownloadTask(downloadTask);
                        curResource.save();
                    }
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
