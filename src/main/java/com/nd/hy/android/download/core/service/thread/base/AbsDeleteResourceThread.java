/*
 * Base for a thread that deletes one resource: run() hands the resource to onDelete.
 */
package com.nd.hy.android.download.core.service.thread.base;

import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;

/**
 * <p/>
 * thread for deleting a resource
 */
public abstract class AbsDeleteResourceThread extends Thread {
    DownloadResource mResource;
    DownloadTask mTask;
    ResourceRepository mRepository;

    /**
     * Reads the resource's task and repository once, so the getters return what the resource held
     * at construction.
     */
    public AbsDeleteResourceThread(DownloadResource resource) {
        this.mResource = resource;
        this.mTask = resource.getDownloadTask();
        this.mRepository = resource.getRepository();
    }

    public void run() {
        onDelete(mResource);
    }

    protected abstract void onDelete(DownloadResource resource);

    public DownloadTask getTask() {
        return mTask;
    }

    public ResourceRepository getRepository() {
        return mRepository;
    }

    public DownloadResource getResource() {
        return mResource;
    }
}
