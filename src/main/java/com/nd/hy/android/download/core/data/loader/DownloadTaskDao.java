/*
 * Static ActiveAndroid queries on the DownloadTask table. They load one task by id, list tasks
 * (all, by exact extraData, or by a caller's WHERE clause) and delete tasks.
 * pauseAllDownloadingTask reuses the list-all query to pause every active task in one transaction.
 */
package com.nd.hy.android.download.core.data.loader;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;

import java.util.List;

public class DownloadTaskDao {

    private DownloadTaskDao() {

    }

    public static DownloadTask getTask(long taskId) {
        return new Select()
                .from(DownloadTask.class)
                .where("_id = ?", taskId)
                .executeSingle();
    }

    /**
     * A null filter means no WHERE clause and every task; otherwise only rows whose extraData
     * equals the filter exactly.
     */
    public static List<DownloadTask> getTasks(String extraDataFilter) {
        return extraDataFilter == null
                ? new Select().from(DownloadTask.class).execute()
                : new Select().from(DownloadTask.class).where("extraData = ?", extraDataFilter).execute();
    }

    /**
     * The args are bound to the clause's ? placeholders in order, and the clause must use
     * DownloadTask column names.
     */
    public static List<DownloadTask> getTasks(String whereClause, Object... args) {
        return new Select().from(DownloadTask.class).where(whereClause, args).execute();
    }

    public static void deleteTask(long taskId) {
        DownloadTask.delete(DownloadTask.class, taskId);
    }

    /**
     * A null task is ignored; otherwise deletion goes by its id.
     */
    public static void deleteTask(DownloadTask downloadTask) {
        if (downloadTask != null) {
            deleteTask(downloadTask.getTaskId());
        }
    }

    public static void pauseAllDownloadingTask() {
        ActiveAndroid.beginTransaction();

        try {
            // Resolves to the single-argument overload, since Java tries methods without varargs
            // first, so this loads every task.
            List<DownloadTask> result = getTasks(null);

            for (DownloadTask downloadTask : result) {
                // Only downloading, waiting and preparing tasks are paused; tasks in any other
                // status are left as they are.
                if (downloadTask.getStatus() == DownloadStatus.STATUS_DOWNLOADING
                        || downloadTask.getStatus() == DownloadStatus.STATUS_WAITING
                        || downloadTask.getStatus() == DownloadStatus.STATUS_PREPARING) {
                    downloadTask.setStatus(DownloadStatus.STATUS_PAUSE);
                    downloadTask.save();
                }
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
