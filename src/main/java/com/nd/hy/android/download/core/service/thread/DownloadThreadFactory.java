/*
 * Default factory that maps each kind of work to a concrete class: tasks to DownloadTaskThread,
 * per-resource downloads to DownloadFileThread, and deletions to DeleteFileThread. Each call
 * returns a new instance and starts nothing. A subclass can be installed through
 * DownloadThreadConfig to supply other implementations.
 */
package com.nd.hy.android.download.core.service.thread;

import android.content.Context;

import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.service.thread.base.AbsDeleteResourceThread;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.hy.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.hy.android.download.core.service.thread.base.DownloadThreadListener;

public class DownloadThreadFactory {

    public AbsDownloadTaskThread createTaskThread(Context context, DownloadTask task, DownloadThreadListener listener) {
        return new DownloadTaskThread(context, task, listener);
    }

    public AbsDownloadResourceThread createResourceThread(Context context, DownloadResource resource, DownloadTaskThreadDelegate threadDelegate) {
        return new DownloadFileThread(context, resource, threadDelegate);
    }

    public AbsDeleteResourceThread createDeleteResourceThread(DownloadResource resource) {
        return new DeleteFileThread(resource);
    }
}
