/*
 * Column name strings shared by database queries for the download, user, course and app type
 * fields.
 */
package com.nd.hy.android.mooc.data.base;

/**
 * <p>Description: 数据库字段</p>
 */
public class DbColumn {
    public static final String DOWNLOAD_ID = "downloadId";
    public static final String USER_ID = "userId";
    public static final String COURSE_ID = "courseId";
    public static final String APP_TYPE = "appType";
}
