/*
 * Runs one download task on its own thread. It first turns each unconsumed resource repository
 * into saved DownloadResource rows, reports onPrepared, fills in the task's total size, then
 * downloads each unfinished resource in list order. All resource threads share one delegate
 * pointing back here, which they use to report progress and speed and to check for cancellation. A
 * size of -2 means unknown; in that case this class computes the task's progress itself after each
 * resource.
 */
package com.nd.hy.android.download.core.service.thread;

import android.content.Context;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.hy.android.download.core.exception.FileSizeInvalidException;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.repository.RepositoryManager;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.hy.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.hy.android.download.core.service.thread.base.DownloadThreadListener;

import java.util.List;

/**
 * <p/>
 * 下载线程
 */
public class DownloadTaskThread extends AbsDownloadTaskThread {
    protected static final String TAG = DownloadTaskThread.class.getSimpleName();

    public DownloadTaskThread(Context context, DownloadTask downloadTask, DownloadThreadListener threadListener) {
        super(context, downloadTask, threadListener);
    }

    /**
     * The order matters: resources must be created from repositories before the size pass and the
     * download loop read the task's resources. The interrupt check lets a cancel stop the task
     * before onPrepared is sent. Any exception propagates to doInBackground, which records it as
     * the task error.
     */
    @Override
    public void onDownload() throws Exception {
        //1.先计算总容量 只有总容量 可以下载时
        processRepository();
        checkInterrupt();
        mListener.onPrepared(mDownloadTask);
        processTotalSize();

        //依次下载子任务
        processResource();
    }


    /**
     * Shared by every resource thread this task creates, so their callbacks and interrupt checks
     * reach this thread's listener and cancel flag.
     */
    private DownloadTaskThreadDelegate threadDelegate = new DownloadTaskThreadDelegate(this);

    /**
     * Fails at once if RepositoryManager is not ready, and does nothing for a null or empty
     * repository list. For each repository not yet consumed, a DownloadException from the query
     * passes through unchanged. Any other exception becomes a repository-error DownloadException,
     * as does a null creator or an empty resource list.
     */
    protected void processRepository() throws DownloadException {
        List<ResourceRepository> repositories = mDownloadTask.getRepositories();
        if (!RepositoryManager.getInstance().isReady()) {
            Log.e(TAG, "repository handler is not ready!");
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }

        if (repositories != null && !repositories.isEmpty()) {
            for (ResourceRepository repository : repositories) {
                if (!repository.isConsume()) {
                    AbsRepositoryHandler.ResourceCreator resourceCreator = null;
                    try {
                        resourceCreator = RepositoryManager.getInstance().query(repository);
                    } catch (DownloadException e) {
                        throw e;
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
                    }

                    if (resourceCreator == null || resourceCreator.getResources().isEmpty()) {
                        throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
                    }

                    // The resources and the consumed flag are saved in one transaction. If any
                    // save throws, endTransaction runs without the success mark and none of the
                    // saves are kept, so the repository stays unconsumed and is queried again on
                    // the next run.
                    ActiveAndroid.beginTransaction();
                    try {
                        List<DownloadResource> resources = resourceCreator.getResources();
                        for (int index = 0; index < resources.size(); index++) {
                            DownloadResource downloadResource = resources.get(index);
                            downloadResource.setRepository(repository);
                            downloadResource.setDownloadTask(repository.getDownloadTask());
                            downloadResource.save();
                        }
                        repository.setConsume(true);
                        repository.save();
                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        ActiveAndroid.endTransaction();
                    }

                }
            }
        }
    }

    /**
     * download() is called directly, so resources download one at a time on this thread. Completed
     * ones are skipped, so a rerun resumes where it stopped. An exception from any resource ends
     * the loop and fails the whole task.
     */
    protected void processResource() throws Exception {
        List<DownloadResource> resources = mDownloadTask.getResources();
        for (DownloadResource res : resources) {
            if (res.getStatus() != DownloadStatus.STATUS_COMPLETED) {
                AbsDownloadResourceThread resourceTask = DownloadThreadConfig.getDownloadThreadFactory().createResourceThread(mContext, res, threadDelegate);
                resourceTask.download();
                checkTaskProgress();
            }
        }
    }

    /**
     * Skips the work only when a positive size is stored; a stored -2 is not positive, so an
     * unknown total is recomputed on every run. Otherwise it sums resource sizes, fetching and
     * saving any size not yet known. Once a -2 is seen the total stays -2, and later sizes are
     * only fetched and saved. Example: 100, then 0 fetched as 50, gives 150; 100, -2, 0 gives -2.
     */
    protected void processTotalSize() throws Exception {
        Log.d(TAG, "begin  publicTotalSize");
        if (mDownloadTask.getFileSize() > 0) { // 已计算过
            Log.d(TAG, "end  publicTotalSize");
        } else {// 没有计算 才去计算 并更新
            Log.i(TAG, "reset download task file size");
            long totalSize = 0;
            List<DownloadResource> resources = mDownloadTask.getResources();
            if (resources.isEmpty()) {
                Log.w(TAG, "task#" + mDownloadTask.getTaskId() + "'s resources is empty");
            }
            for (DownloadResource resource : resources) {
                if (totalSize == -2L) {
                    //已知但未知具体大小
                    AbsDownloadResourceThread downloadFileTask = DownloadThreadConfig.getDownloadThreadFactory().createResourceThread(mContext, resource, threadDelegate);
                    long fileSize = downloadFileTask.getFileSize();
                    resource.setFileSize(fileSize);
                    resource.save();
                } else {
                    if (resource.getFileSize() > 0) {
                        totalSize += resource.getFileSize();
                    } else if (resource.getFileSize() == -2L) {
                        totalSize = -2L;
                        Log.d(TAG, "task#" + mDownloadTask.getTaskId() + "'s fileSize is unknown");
                    } else {
                        //.获取singlefile大小
                        AbsDownloadResourceThread downloadFileTask = DownloadThreadConfig.getDownloadThreadFactory().createResourceThread(mContext, resource, threadDelegate);
                        long fileSize = downloadFileTask.getFileSize();

                        resource.setFileSize(fileSize);
                        resource.save();

                        if (fileSize == -2L) {
                            totalSize = -2L;
                            Log.d(TAG, "task#" + mDownloadTask.getTaskId() + "'s fileSize is unknown");
                        } else if (totalSize != -2L) {
                            totalSize += fileSize;
                        }
                    }
                }

            }

            // Zero or a negative total other than -2 is rejected; an empty resource list ends here
            // with 0 and throws FileSizeInvalidException.
            if (totalSize <= 0 && totalSize != -2L) {
                throw new FileSizeInvalidException();
            }

            mDownloadTask.setFileSize(totalSize);
            mDownloadTask.save();
            Log.d(TAG, "end  publicTotalSize");
        }
    }

    /**
     * 检查子任务的进度状态，并更新父任务
     */
    private void checkTaskProgress() {
        // Has no effect unless the task size is -2. Progress is then measured by bytes if no
        // resource still has size -2, otherwise by the count of completed resources.
        if (mDownloadTask.getFileSize() == -2L) {//未知大小
            boolean fileSizeMode = true;
            List<DownloadResource> resources = mDownloadTask.getResources();
            for (DownloadResource resource : resources) {
                if (resource.getFileSize() == -2L) {
                    fileSizeMode = false;
                    break;
                }
            }
            // Byte mode also stores the summed size on the task, so later runs skip the size pass.
            // Example: sizes 100 and 300 with the first completed give 100 * 100 / 400 = 25.
            if (fileSizeMode) {// 按照圈容量来计算
                //计算完成圈
                long completeFileSize = 0;
                long totalFileSize = 0;
                for (DownloadResource resource : resources) {
                    if (resource.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                        completeFileSize += resource.getFileSize();
                    }
                    totalFileSize += resource.getFileSize();
                }
                mDownloadTask.setFileSize(totalFileSize);
                mDownloadTask.save();
                onProgress((int) (completeFileSize * 100 / totalFileSize));
            } else {// 按照资源数量来计算
                // Integer division: one of three resources done gives 100 / 3 = 33.
                int progress = 0;
                for (DownloadResource tempResource : resources) {
                    if (tempResource.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                        progress++;
                    }
                }
                onProgress(progress * 100 / resources.size());
            }
        }
    }




}
