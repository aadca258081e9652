/*
 * Names the ResourceRepository table and its columns; ResourceRepository inherits them by
 * implementing this interface.
 */
package com.nd.hy.android.download.core.data.model.column;

public interface IRepositoryColumn {
    String TABLE_NAME = "ResourceRepository";

    String COLUMN_REPOSITORY_ID = "_id";

    String COLUMN_NAME = "name";

    String COLUMN_URI = "uri";

    String COLUMN_CONSUME = "consume";

    String COLUMN_EXTRA_DATA = "extraData";

    String FK_COLUMN_TASK = "task";
}
