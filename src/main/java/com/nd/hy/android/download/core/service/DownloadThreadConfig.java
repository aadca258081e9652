/*
 * Holds the thread factory and the resource-task factory in static fields, each starting with a
 * default instance. The getters are public, but the setters are package-private, so only classes
 * in this package can replace a factory. The getters return whichever instance was set last.
 */
package com.nd.hy.android.download.core.service;

import com.nd.hy.android.download.core.service.thread.DownloadResourceTaskFactory;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;

public class DownloadThreadConfig {

    private static DownloadThreadFactory threadFactory = new DownloadThreadFactory();

    private static DownloadResourceTaskFactory resourceTaskFactory = new DownloadResourceTaskFactory();

    public static DownloadThreadFactory getThreadFactory() {
        return threadFactory;
    }

    static void setThreadFactory(DownloadThreadFactory threadFactory) {
        DownloadThreadConfig.threadFactory = threadFactory;
    }

    public static DownloadResourceTaskFactory getResourceTaskFactory() {
        return resourceTaskFactory;
    }

    static void setResourceTaskFactory(DownloadResourceTaskFactory resourceTaskFactory) {
        DownloadThreadConfig.resourceTaskFactory = resourceTaskFactory;
    }
}
