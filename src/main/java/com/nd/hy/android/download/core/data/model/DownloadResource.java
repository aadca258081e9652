/*
 * ActiveAndroid table row for one downloadable file, linked to its owning task and to the
 * repository it was resolved from. Columns map one to one onto the package-private fields, which
 * the getters and setters read and write with no checks. Setters change only the in-memory object.
 * Both foreign keys cascade on delete, so removing the task or repository row also removes its
 * resources.
 */
package com.nd.hy.android.download.core.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nd.hy.android.download.core.data.model.column.IResourceColumn;

import java.io.Serializable;

/**
 * 下载资源：任务中的一个文件
 */
@Table(id = IResourceColumn.COLUMN_RESOURCE_ID, name = IResourceColumn.TABLE_NAME)
public class DownloadResource extends Model implements IResourceColumn, Serializable {

    @Column(name = COLUMN_TITLE)
    String title;

    @Column(name = COLUMN_CONTENT_TYPE)
    String contentType;

    @Column(name = COLUMN_URI)
    String uri;

    @Column(name = COLUMN_PROGRESS)
    int progress;

    @Column(name = COLUMN_STATUS)
    DownloadStatus status;

    /**
     * Indexed, so queries that filter on the local file path can use the index instead of scanning
     * the table.
     */
    @Column(name = COLUMN_LOCAL_PATH, index = true)
    String localPath;

    @Column(name = COLUMN_FILE_SIZE)
    long fileSize;

    @Column(name = COLUMN_EXTRA_DATA)
    String extraData;

    @Column(name = FK_COLUMN_TASK, onDelete = Column.ForeignKeyAction.CASCADE)
    DownloadTask downloadTask;

    @Column(name = FK_COLUMN_REPOSITORY, onDelete = Column.ForeignKeyAction.CASCADE)
    ResourceRepository repository;

    /**
     * ActiveAndroid uses this no-argument constructor to build instances when it loads rows.
     */
    public DownloadResource() {
        super();
    }

    /**
     * @param fileSize 大小（字节），未知时为 -1
     */
    public DownloadResource(String uri, String title, long fileSize, String extraData) {
        // Status, content type, local path and both links stay null, and progress stays 0, until
        // their setters are called.
        super();
        this.uri = uri;
        this.title = title;
        this.fileSize = fileSize;
        this.extraData = extraData;
    }

    public long getResId() {
        // The id comes from the Model base class and is stored in the column named by
        // COLUMN_RESOURCE_ID in the Table annotation.
        return getId();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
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

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * @return 大小（字节）；-1 为未计算，-2 为未知大小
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

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public ResourceRepository getRepository() {
        return repository;
    }

    public void setRepository(ResourceRepository repository) {
        this.repository = repository;
    }
}
