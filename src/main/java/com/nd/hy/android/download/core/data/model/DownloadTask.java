/*
 * ActiveAndroid table row for a download task, holding its title, description, overall progress,
 * status, total size, extra data and error text. Its resources and resource repositories live in
 * their own tables and point back here through foreign keys. The two list getters fetch those rows
 * by this task's id. Setters change only the in-memory object.
 */
package com.nd.hy.android.download.core.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nd.hy.android.download.core.data.model.column.IRepositoryColumn;
import com.nd.hy.android.download.core.data.model.column.IResourceColumn;
import com.nd.hy.android.download.core.data.model.column.ITaskColumn;

import java.io.Serializable;
import java.util.List;

/**
 * 下载任务：由若干资源仓库（下载前解析出资源）和下载资源组成
 */
@Table(id = ITaskColumn.COLUMN_TASK_ID, name = ITaskColumn.TABLE_NAME)
public class DownloadTask extends Model implements ITaskColumn, Serializable {

    @Column(name = COLUMN_TITLE)
    String title;

    @Column(name = COLUMN_DESCRIPTION)
    String description;

    @Column(name = COLUMN_PROGRESS)
    int progress;

    @Column(name = COLUMN_STATUS)
    DownloadStatus status;

    @Column(name = COLUMN_FILE_SIZE)
    long fileSize;

    /**
     * Indexed, so queries that look a task up by its extra data can use the index instead of
     * scanning the table.
     */
    @Column(name = COLUMN_EXTRA_DATA, index = true)
    String extraData;

    @Column(name = COLUMN_ERROR)
    String error;

    public DownloadTask() {
        super();
    }

    public long getTaskId() {
        return getId();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public boolean isCompleted() {
        // A null status is not equal to the constant, so it counts as not completed.
        return status == DownloadStatus.STATUS_COMPLETED;
    }

    /**
     * @return 总大小（字节）；0 为未计算，-2 为未知大小
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<ResourceRepository> getRepositories() {
        // Each call runs a query for repository rows whose task foreign key equals this task's id.
        // The list therefore reflects saved rows only, not unsaved objects.
        return getMany(ResourceRepository.class, IRepositoryColumn.FK_COLUMN_TASK);
    }

    public List<DownloadResource> getResources() {
        // Runs the same kind of query on the resource table; cascade delete on that foreign key
        // ties these rows' lifetime to this task.
        return getMany(DownloadResource.class, IResourceColumn.FK_COLUMN_TASK);
    }
}
