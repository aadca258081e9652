/*
 * Base for handlers that build the list of DownloadResource entries to fetch for a repository and
 * task id, using the nested ResourceCreator builder. Subclasses implement query and chain
 * addResource calls on a fresh creator. Each added resource starts as STATUS_UNDEFINED, and the
 * shorter overloads fill the name with null and the size with -1.
 */
package com.nd.hy.android.download.core.service.repository;

import android.util.Log;

import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.ResourceRepository;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRepositoryHandler {

    /**
     * Any exception thrown here reaches the caller of RepositoryManager.query unchanged.
     */
    public abstract ResourceCreator query(ResourceRepository repository, long taskId)
            throws Exception;

    public static class ResourceCreator {

        private List<DownloadResource> mResources;

        private ResourceCreator() {
            mResources = new ArrayList<DownloadResource>();
        }

        public static ResourceCreator creator() {
            return new ResourceCreator();
        }

        public ResourceCreator addResource(String uri, String extraData) {
            return addResource(uri, null, extraData);
        }

        public ResourceCreator addResource(String uri, String name, String extraData) {
            return addResource(uri, name, -1L, extraData);
        }

        public ResourceCreator addResource(String uri, String name, long size, String extraData) {
            // A null uri is only logged, and the resource is still created and added.
            if (null == uri) {
                Log.w("ResourceCreator", "resource uri is null");
            }
            if (null == mResources) {
                mResources = new ArrayList<DownloadResource>();
            }
            DownloadResource downloadResource = new DownloadResource(uri, name, size, extraData);
            downloadResource.setStatus(DownloadStatus.STATUS_UNDEFINED);
            mResources.add(downloadResource);
            return this;
        }

        /**
         * Returns the live list rather than a copy, so a caller's changes show in this creator.
         */
        public List<DownloadResource> getResources() {
            return mResources;
        }

    }

}
