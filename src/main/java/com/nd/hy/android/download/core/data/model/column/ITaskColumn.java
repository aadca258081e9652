/*
 * Names the DownloadTask table and its columns. The table has no foreign-key column, because
 * repository and resource rows point to tasks instead.
 */
package com.nd.hy.android.download.core.data.model.column;

public interface ITaskColumn {
    String TABLE_NAME = "DownloadTask";

    String COLUMN_TASK_ID = "_id";

    String COLUMN_TITLE = "title";

    String COLUMN_DESCRIPTION = "description";

    String COLUMN_PROGRESS = "progress";

    String COLUMN_STATUS = "status";

    String COLUMN_FILE_SIZE = "fileSize";

    String COLUMN_EXTRA_DATA = "extraData";

    String COLUMN_ERROR = "error";
}
