/*
 * Holds replaceable DownloadThreadFactory instances in static fields. DownloadTaskThread reads
 * getDownloadThreadFactory() each time it creates a resource thread, so a factory installed with
 * the setter applies to resources created afterwards.
 */
package com.nd.hy.android.download.core.service.thread;

/**
 * <p/>
 *  下载配置
 */
public class DownloadThreadConfig {

    private static DownloadThreadFactory threadFactory = new DownloadThreadFactory();
    private static DownloadThreadFactory downloadThreadFactory = new DownloadThreadFactory();

    public static DownloadThreadFactory getThreadFactory() {
        return threadFactory;
    }

    public static void setThreadFactory(DownloadThreadFactory threadFactory) {
        DownloadThreadConfig.threadFactory = threadFactory;
    }

    public static DownloadThreadFactory getDownloadThreadFactory() {
        return downloadThreadFactory;
    }

    public static void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        DownloadThreadConfig.downloadThreadFactory = downloadThreadFactory;
    }
}
