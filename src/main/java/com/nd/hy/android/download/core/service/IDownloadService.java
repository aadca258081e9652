/*
 * Declares the download service contract. It has setters for repository handlers, the worker
 * thread factory, DNS analysis and network policy. It also has task control by id (start, pause,
 * delete, pause all) and queries for the running and waiting counts.
 */
package com.nd.hy.android.download.core.service;

import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;

public interface IDownloadService {

    /**
     * 设置默认仓储处理器
     * @param repositoryHandler AbsRepositoryHandler
     */
    void setDefaultRepositoryHandler(AbsRepositoryHandler repositoryHandler);

    void setRepositoryHandler(String handlerId, AbsRepositoryHandler repositoryHandler);

    boolean hasRepositoryHandler(String handlerId);

    void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory);

    void setAnalyzeDNS(boolean analyzeDNS);

    void setPauseOnNetworkChange(boolean pauseOnNetworkChange);

    void setDownloadOnlyWifi(boolean setDownloadOnlyWifi);



    void start(long taskId);
    void pauseAll();
    void pause(long taskId);
    void delete(long taskId);

    int getDownloadingCount();
    int getWaitingCount();
}
