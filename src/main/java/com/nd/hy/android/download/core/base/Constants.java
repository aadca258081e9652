/*
 * Holds localized messages for download failures, loaded from the module's string resources. Each
 * field stays null until initConstant runs, so it must be called with a Context before any message
 * is read.
 */
package com.nd.hy.android.download.core.base;

import android.content.Context;

import com.nd.hy.android.download.core.R;

public class Constants {

    private Constants() {
    }

    public static String EXCEPTION_FILE_INCOMPLETE;

    public static String EXCEPTION_NETWORK_ERROR;

    public static String EXCEPTION_RESOURCE_CANNOT_REACH;

    public static String EXCEPTION_SERVER_ERROR;

    public static String EXCEPTION_STORAGE_NOT_ENOUGH;

    public static String EXCEPTION_REPOSITORY_ERROR;

    public static String EXCEPTION_NETWORK_STATE_ERROR;

    public static String EXCEPTION_FILE_SIZE_ERROR;

    /**
     * Reads each message through the given context, so the text follows that context's resources
     * and locale; calling it again reloads all eight fields.
     */
    public static void initConstant(Context context) {
        EXCEPTION_FILE_INCOMPLETE = context.getString(R.string.dl_exception_file_incomplete);

        EXCEPTION_NETWORK_ERROR = context.getString(R.string.dl_exception_network_error);

        EXCEPTION_RESOURCE_CANNOT_REACH = context.getString(R.string.dl_exception_resource_cannot_reach);

        EXCEPTION_SERVER_ERROR = context.getString(R.string.dl_exception_server_error);

        EXCEPTION_STORAGE_NOT_ENOUGH = context.getString(R.string.dl_exception_storage_not_enough);

        EXCEPTION_REPOSITORY_ERROR = context.getString(R.string.dl_exception_repository_error);

        EXCEPTION_NETWORK_STATE_ERROR = context.getString(R.string.dl_exception_network_state_error);

        EXCEPTION_FILE_SIZE_ERROR = context.getString(R.string.dl_exception_file_size_error);
    }
}
