/*
 * Groups int codes for three message categories (1, 2, 3) and for read status, where 1 means read
 * and 0 means unread.
 */
package com.nd.hy.android.mooc.data.model;

public class MsgStatus {
    public static final int TYPE_DISCUSS_MSG = 1;
    public static final int TYPE_SYSTEM_MSG = 2;
    public static final int TYPE_COURSE_MSG = 3;

    public MsgStatus() {
    }

    public static final int STATUS_READ=1;
    public static final int STATUS_UNREAD=0;
}
