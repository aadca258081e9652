package com.nd.hy.android.download.core.service.thread;

/**
 * 资源下载线程的工厂，由 {@link com.nd.hy.android.download.core.service.DownloadThreadConfig} 持有
 */
public class DownloadResourceTaskFactory {
}
