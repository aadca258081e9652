/*
 * Names the DownloadResource table and its columns. ResourceRepository.getResource looks up a
 * repository's resources through FK_COLUMN_REPOSITORY.
 */
package com.nd.hy.android.download.core.data.model.column;

public interface IResourceColumn {
    String TABLE_NAME = "DownloadResource";

    String COLUMN_RESOURCE_ID = "_id";

    String COLUMN_TITLE = "title";

    String COLUMN_CONTENT_TYPE = "contentType";

    String COLUMN_URI = "uri";

    String COLUMN_PROGRESS = "progress";

    String COLUMN_STATUS = "status";

    String COLUMN_LOCAL_PATH = "localPath";

    String COLUMN_FILE_SIZE = "fileSize";

    String COLUMN_EXTRA_DATA = "extraData";

    /**
     * A resource also links straight to its task, alongside its repository link.
     */
    String FK_COLUMN_TASK = "task";

    String FK_COLUMN_REPOSITORY = "repository";
}
