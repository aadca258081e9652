/*
 * Groups the download tasks of one course together with that course's display data.
 */
package com.nd.hy.android.mooc.data.model;

import com.nd.hy.android.download.core.data.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class DownloadGroupValue
{
    /**
     * Starts as an empty list, so tasks can be added without a null check. downloadTotalBytes is
     * not derived from this list here.
     */
    public List<DownloadTask> downloadTasks = new ArrayList<>();
    public String coursePic;
    public String courseName;
    public long   courseId;
    public long   downloadTotalBytes;
}
