/*
 * Stores one named resource repository as a row of the ResourceRepository table through
 * ActiveAndroid, keyed by the _id column. A row can point to the DownloadTask it belongs to, and
 * deleting that task row also deletes its repository rows. The resources under a repository are
 * found by querying the resource table back through its repository column.
 */
package com.nd.hy.android.download.core.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nd.hy.android.download.core.data.model.column.IRepositoryColumn;
import com.nd.hy.android.download.core.data.model.column.IResourceColumn;

import java.io.Serializable;
import java.util.List;

/**
 * The id attribute renames the primary key column to _id; getId() and getRepositoryId() read that
 * column.
 */
@Table(id = IRepositoryColumn.COLUMN_REPOSITORY_ID, name = ResourceRepository.TABLE_NAME)
public class ResourceRepository extends Model implements IRepositoryColumn, Serializable {

    @Column(name = COLUMN_NAME)
    String name;

    @Column(name = COLUMN_URI, index = true)
    String uri;

    @Column(name = COLUMN_CONSUME)
    boolean consume;

    @Column(name = COLUMN_EXTRA_DATA, index = true)
    String extraData;

    @Column(name = FK_COLUMN_TASK, onDelete = Column.ForeignKeyAction.CASCADE)
    DownloadTask downloadTask;

    public ResourceRepository() {
        super();
    }

    /**
     * This two-argument form leaves name null.
     */
    public ResourceRepository(String uri, String extraData) {
        this(null, uri, extraData);
    }

    public ResourceRepository(String name, String uri, String extraData) {
        super();
        this.name = name;
        this.uri = uri;
        this.extraData = extraData;
    }

    /**
     * Call only on a saved or loaded model: getId() yields a Long, which is unboxed to long here.
     */
    public long getRepositoryId() {
        return getId();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isConsume() {
        return consume;
    }

    public void setConsume(boolean consume) {
        this.consume = consume;
    }

    public String getExtraData() {
        return extraData;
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

    /**
     * This is not cached; each call runs a query for the DownloadResource rows whose repository
     * column equals this row's id, so it reflects the current table.
     */
    public List<DownloadResource> getResource() {
        return getMany(DownloadResource.class, IResourceColumn.FK_COLUMN_REPOSITORY);
    }
}
