package com.nd.hy.android.download.core;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;

import java.util.List;

/**
 * Package-private contract implemented by DownloadManager. The repository and thread-factory
 * setters may be called before the download service connects; the implementation caches those
 * values and hands them over on connection. The Wi-Fi, network-change and DNS flags are stored in
 * preferences and also pushed to the service, so the getters read the stored values. After
 * finish(), init() must run again before the manager is used.
 */
interface IDownloadManager {

    /**
     * 设置默认的仓库处理器，所有的下载线程都会用此仓库来做读取和写入操作
     * 如果需要设置某个 Task 的仓库，请使用 @link#setRepositoryHandler 方法
     * @param handler
     */
    void setDefaultRepositoryHandler(AbsRepositoryHandler handler);

    /**
     * 设置仓库处理器，以便下载线程去读取和写入数据
     * @param repositoryName 仓库名
     * @param handler 仓库处理器
     */
    void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler);

    /**
     * 检查下载仓库是否存在
     * @param repoName 仓库名
     * @return 如果存在返回 true，否则 false
     */
    boolean hasRepositoryHandler(String repoName);

    /**
     * 设置下载线程工厂，通过提供外部的工厂类，
     * 用户可以开发基于不同协议的下载方式，如：
     *    HttpDownloadThreadFactory
     *    FTPDownloadThreadFactory
     *    P2PDownloadThreadFactory
     * @param downloadThreadFactory 下载线程工厂
     */
    void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory);

    /**
     * 添加一个下载任务，并使用默认的下载方式（即是否立即开始下载）
     * @param taskCreator 任务创建器
     * @return
     */
    DownloadTask add(TaskCreator taskCreator);

    /**
     * 启动下载任务
     * @param taskId 任务 ID
     */
    void start(long taskId);

    /**
     * 启动一组下载任务
     * @param taskIds 一组待开始的任务
     */
    void start(List<Long> taskIds);

    /**
     * 暂停下载任务
     * @param taskId 任务ID
     */
    void pause(long taskId);

    /**
     * 暂停一组下载任务
     * @param taskIds 一组待暂停的任务
     */
    void pause(List<Long> taskIds);

    /**
     * 暂停所有下载任务
     */
    void pauseAll();

    /**
     * 删除下载任务
     * @param taskId 任务 ID
     * @param deleteFile 是否删除下载文件
     */
    void delete(long taskId, boolean deleteFile);

    /**
     * 删除一组下载任务
     * @param taskIds 任务 ID列表
     * @param deleteFile 是否删除下载文件
     */
    void delete(List<Long> taskIds, boolean deleteFile);

    /**
     * 获取下载任务
     * @param taskId 任务ID
     * @return {@code DownloadTask} 返回一个下载任务Java实体对象
     */
    DownloadTask getDownloadTask(long taskId);

    /**
     * 获取下载任务列表
     * @param customFilter
     * @return {@code List<DownloadTask>}
     */
    List<DownloadTask>getDownloadTasks(String customFilter);

    /**
     * 添加下载回调监听器
     * @param listener
     */
    void addDownloadListener(DownloadListener listener);

    /**
     * 移除下载回调监听器
     * @param listener
     */
    void removeDownloadListener(DownloadListener listener);

    /**
     * 获取下载根目录
     * @return
     */
    String getRootDownloadDirectory();

    /**
     * 是否是Wi-Fi网络下载
     * @return true 只在Wi-Fi网络状态下下载，false 其他网络状态也可以下载
     */
    boolean isDownloadOnlyWifi();

    /**
     * 设置是否只在Wi-Fi网络下载
     * @param onlyWifi
     */
    void setDownloadOnlyWifi(boolean onlyWifi);

    /**
     * 是否在网络切换时是暂停下载
     * @return
     */
    boolean isPauseOnNetworkChange();

    /**
     * 设置是否在网络切换时暂停下载
     * @param pause
     */
    void setPauseOnNetworkChange(boolean pause);

    /**
     * 是否启用DNS解析
     * @return
     */
    boolean isAnalyzeDNS();

    /**
     * 设置是否启用DNS解析
     * @param analyzeDNS
     */
    void setAnalyzeDNS(boolean analyzeDNS);

    /**
     * 获取下载队列中下载中的个数
     * @return
     */
    int getDownloadingCount();

    /**
     * 获取下载队列中等待队列的个数
     * @return
     */
    int getWaitingCount();

    /**
     * 下载任务列表不在界面上显示时必须调用这个方法，
     * 来解除 Service 的绑定
     */
    void finish();
}
