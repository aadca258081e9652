/*
 * Single shared facade that apps use to drive the download service. init() creates it, binds
 * DownloadService and registers a local broadcast receiver. Binding finishes asynchronously, so
 * until onServiceConnected runs, the setters for repository handlers and the thread factory only
 * cache their arguments; the connection callback then hands them to the real service. Download
 * events arrive as local broadcasts and are reposted to a main-looper Handler. That Handler fans
 * each event out to weakly held listeners under a read lock. Settings are written to
 * ServicePrefCache and also pushed to the service. finish() pauses everything, records a clean
 * shutdown and unbinds; a later init() rebinds the same instance.
 */
package com.nd.hy.android.download.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.download.core.base.Config;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.service.DownloadService;
import com.nd.hy.android.download.core.service.EventDispatcher;
import com.nd.hy.android.download.core.service.IDownloadService;
import com.nd.hy.android.download.core.service.InvalidDownloadService;
import com.nd.hy.android.download.core.service.cache.ServicePrefCache;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 下载器（单例对象）
 *   调用下载器前一定要使用{@code DownloadManager.init()}方法进行初始化，如果没有初始化就使用
 *       下载器内的方法将抛出异常。
 */
@SuppressWarnings("UnusedDeclaration")
public class DownloadManager implements IDownloadManager{

    private static final String TAG = DownloadManager.class.getSimpleName();

    /**
     * Set by the first init() call and never cleared, so calling init() after finish() reuses this
     * object together with its original context.
     */
    private static DownloadManager sInstance = null;

    /**
     * 上下文
     */
    private Context mContext = null;

    /**
     * 下载广播接收器
     */
    private DownloadEventReceiver mDownloadEventReceiver = null;

    /**
     * 下载事件回调列表
     */
    private List<WeakReference<DownloadListener>> mDownloadListeners =
            new ArrayList<WeakReference<DownloadListener>>();

    /**
     * 下载回调事件处理器（延迟到UI线程处理）
     */
    private DownloadListenerHandler mDownloadListenerHandler = new DownloadListenerHandler();

    /**
     * 下载服务
     */
    private IDownloadService mDownloadService = new InvalidDownloadService();

    /**
     * 默认的数据仓库
     */
    private AbsRepositoryHandler mRepositoryHandler = null;

    /**
     * 一组数据仓库
     * 其中key为仓库名，value为数据仓库
     */
    private Map<String, AbsRepositoryHandler> mHandlerMap = new HashMap<String, AbsRepositoryHandler>();

    /**
     * 下载线程工厂，保存尚未连接绑定时外部设置下载的线程工厂
     */
    private DownloadThreadFactory mDownloadThreadFactory = null;

    /**
     * 读写锁
     */
    private ReadWriteLock mListenerLock = new ReentrantReadWriteLock();
    /**
     * Dispatch in the handler takes the read lock, while appending and removing listeners take the
     * write lock, so the list is not changed while it is being walked.
     */
    private Lock mListenerReadLock = mListenerLock.readLock();
    private Lock mListenerWriteLock = mListenerLock.writeLock();

    /**
     * Becomes true only at the end of a successful onServiceConnected. finish() and
     * onServiceDisconnected clear it, and finish() calls unbindService only while it is true.
     */
    private boolean mBound = false;

    /**
     * 连接下载服务后，将绑定前缓存的设置传给服务
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            Log.d(TAG, "service: " + service.getClass().toString());
            // Only this binder type yields a service. Any other binder leaves mDownloadService as
            // it was and mBound false, so the setters keep caching.
            if(service instanceof DownloadService.DownloadServiceBinder) {
                DownloadService.DownloadServiceBinder binder = (DownloadService.DownloadServiceBinder)service;
                mDownloadService = binder.getService();
                // 初始化仓库
                if(mRepositoryHandler != null) {
                    // bindService 没执行完就设置 setDefaultRepositoryHandler，此时需将值缓存，待bindService执行完后将值复制
                    mDownloadService.setDefaultRepositoryHandler(mRepositoryHandler);
                    // Cleared once handed over, so a later reconnect does not apply the same
                    // cached handler again.
                    mRepositoryHandler = null;
                }
                if(mDownloadThreadFactory != null) {
                    mDownloadService.setDownloadThreadFactory(mDownloadThreadFactory);
                    // Cleared once handed over. After this, delete() falls back to a freshly
                    // created default factory.
                    mDownloadThreadFactory = null;
                }
                if(!mHandlerMap.isEmpty()) {
                    // bindService 没执行完就设置 setRepositoryHandler，此时需将值缓存，待bindService执行完后将值复制
                    Set<String> repoNameSet = mHandlerMap.keySet();
                    for(String repoName : repoNameSet) {
                        mDownloadService.setRepositoryHandler(
                                repoName, mHandlerMap.get(repoName));
                    }
                    // Emptied after the loop has copied every cached name/handler pair to the
                    // service.
                    mHandlerMap.clear();
                }
                // Set only after every cached setting has reached the service.
                mBound = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            mDownloadService = null;
            // With mBound false, a later finish() skips unbindService.
            mBound = false;
        }
    };

    /**
     * 私有构造函数，绑定下载服务
     */
    private DownloadManager(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        // bindService returns before the service is connected. Until onServiceConnected runs,
        // mDownloadService stays the InvalidDownloadService placeholder.
        context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 初始化数据，下载到默认目录 /data/data/{packageName}/app_download
     * @param context
     */
    public static void init(Context context) {
        // A null path makes setRootDownloadDirectory use the app-private "download" directory from
        // Context.getDir.
        init(context, null);
    }

    /**
     * 初始化数据
     * @param context
     * @param downloadPath 存放下载内容的地址，如果设置成 null，默认下载到 /data/data/{packageName}/app_download 目录
     */
    public static void init(Context context, String downloadPath) {
        // There are three cases: first call (full setup), call after finish() (detected by the
        // receiver being null), or a repeated call (only a warning).
        if(sInstance == null) {
            // 初始化 ActiveAndroid
            ActiveAndroid.initialize(context);

            // The constructor binds using the passed context directly, because mContext is only
            // assigned on the next line.
            sInstance = new DownloadManager(context);
            // This must run before setRootDownloadDirectory and registerDownloadEventReceiver,
            // since both read mContext.
            sInstance.setContext(context);
            sInstance.initConstants(context);
            // This can throw IllegalStateException. sInstance is already set by then and no
            // receiver is registered yet, so a second init() call takes the rebinding branch and
            // never repeats the directory setup.
            sInstance.setRootDownloadDirectory(downloadPath);
            sInstance.registerDownloadEventReceiver();
            // 检查异常退出
            ServicePrefCache cache = new ServicePrefCache(context);
            // finish() stores true here. If the flag is still false at startup, the previous
            // session ended without finish(), so tasks still marked as downloading in the database
            // are switched to paused.
            if(!cache.isFinished()) {
                DownloadTaskDao.pauseAllDownloadingTask();
            }
            // Reset right away, so an exit that skips finish() is detected by the next init().
            cache.setFinished(false);
        } else if(sInstance.mDownloadEventReceiver == null) {
            // finish() 之后再次初始化：重新绑定服务并注册广播
            Intent intent = new Intent(sInstance.mContext, DownloadService.class);
            // Reuses the stored context and connection. Constants and the download directory are
            // not set up again, so a new downloadPath passed in this case has no effect.
            sInstance.mContext.bindService(intent, sInstance.mServiceConnection, Context.BIND_AUTO_CREATE);
            sInstance.registerDownloadEventReceiver();
            new ServicePrefCache(sInstance.mContext).setFinished(false);
        } else {
            // A repeated call changes nothing; a different downloadPath passed here is ignored.
            Log.w(TAG, "DownloadManager has already been initialized.");
        }
    }

    /**
     * 获取 DownloadManager 单例对象
     * @return
     */
    public static DownloadManager getInstance() {
        if(sInstance == null) {
            // Every instance method is reached through this getter, so none of them can run before
            // init().
            throw new RuntimeException(
                    "DownloadManager hasn't been initialized! Pls call init() method at first.");
        }
        return sInstance;
    }

    /**
     * 初始化常量对象
     * @param context
     */
    private void initConstants(Context context) {
        Constants.initConstant(context);
    }

    /**
     * 注册下载事件广播
     */
    private void registerDownloadEventReceiver() {
        // Does nothing before setContext has run.
        if(mContext != null) {
            if(mDownloadEventReceiver != null) {
                mContext.unregisterReceiver(mDownloadEventReceiver);
            }
            mDownloadEventReceiver = new DownloadEventReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.nd.hy.android.component.download.DownloadService");
            // Registered through LocalBroadcastManager, so only broadcasts sent through
            // LocalBroadcastManager in this process with this exact action reach the receiver.
            LocalBroadcastManager.getInstance(mContext)
                    .registerReceiver(mDownloadEventReceiver, filter);
        }
    }

    /**
     * 设置下载根目录，不存在时创建
     * @param rootPath 为 null 时使用应用私有的 download 目录
     */
    private void setRootDownloadDirectory(String rootPath) {
        File root;
        if(rootPath != null) {
            root = new File(rootPath);
        } else {
            // getDir returns the directory under the app's private data, creating it if needed.
            root = mContext.getApplicationContext().getDir("download", Context.MODE_PRIVATE);
        }
        // An existing plain file at the path is rejected. A missing path is created together with
        // its missing parents. If creation fails, an exception is thrown and the static root is
        // left unset.
        if(root.exists()) {
            if(!root.isDirectory()) {
                throw new IllegalStateException(root.getAbsolutePath() + " already exists and is not a directory");
            }
        } else if(!root.mkdirs()) {
            throw new IllegalStateException("Unable to create directory: " + root.getAbsolutePath());
        }
        // Stored in a static field that getRootDownloadDirectory() later returns.
        Config.DOWNLOAD_ROOT_DIRECTORY = root.getAbsolutePath();
    }

    /**
     * 下载广播接收器
     */
    private class DownloadEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with the matching action that EventDispatcher does not classify as
            // download events are dropped.
            if(EventDispatcher.isDownloadEvent(intent)) {
                Message message = new Message();
                message.setData(intent.getExtras());
                // The extras are copied into a Message and queued, so listener callbacks run later
                // on the main thread, after onReceive has returned.
                mDownloadListenerHandler.sendMessage(message);
            }
        }
    };


    /**
     * 下载回调处理器
     */
    private class DownloadListenerHandler extends Handler {

        public DownloadListenerHandler() {
            // Binding to the main looper lets the handler be created on any thread while still
            // dispatching on the UI thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Event types are tested in a fixed order and only the first match is dispatched. Each
            // branch holds the read lock while it walks the list and skips references whose
            // listener has been collected.
            Bundle data = msg.getData();
            if(EventDispatcher.isAdd(data)) {
                mListenerReadLock.lock();
                for(WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    if(listenerRef.get() != null) {
                        listenerRef.get().onAdd(
                                EventDispatcher.getTaskId(data)
                        );
                    }
                }
                mListenerReadLock.unlock();
            } else if(EventDispatcher.isStart(data)) {
                mListenerReadLock.lock();
                for(WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    if(listenerRef.get() != null) {
                        listenerRef.get().onStart(
                                EventDispatcher.getTaskId(data),
                                EventDispatcher.getTaskProgress(data)
                        );
                    }
                }
                mListenerReadLock.unlock();
            } else if(EventDispatcher.isPrepared(data)) {
                mListenerReadLock.lock();
                for(WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    if(listenerRef.get() != null) {
                        listenerRef.get().onPrepared(
                                EventDispatcher.getTaskId(data)
                        );
                    }
                }
                mListenerReadLock.unlock();
            } else if(EventDispatcher.isPause(data)) {
                mListenerReadLock.lock();
                // The pause status is read from the bundle once, and that same object is passed to
                // every listener.
                DownloadStatus status = EventDispatcher.getPauseStatus(data);
                for(WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    if(listenerRef.get() != null) {
                        listenerRef.get().onPause(
                                EventDispatcher.getTaskId(data),
                                status
                        );
                    }
                }
                mListenerReadLock.unlock();
            } else if(EventDispatcher.isError(data)) {
                mListenerReadLock.lock();
                for(WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    if(listenerRef.get() != null) {
                        // A separate ErrorType is built for each listener, each holding the
                        // message taken from the bundle.
                        listenerRef.get().onError(
                                EventDispatcher.getTaskId(data),
                                new ErrorType(EventDispatcher.getErrorMessage(data))
                        );
                    }
                }
                mListenerReadLock.unlock();
            } else if(EventDispatcher.isCompleted(data)) {
                mListenerReadLock.lock();
                for(WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    if(listenerRef.get() != null) {
                        listenerRef.get().onComplete(
                                EventDispatcher.getTaskId(data)
                        );
                    }
                }
                mListenerReadLock.unlock();
            } else if(EventDispatcher.isProgress(data)) {
                mListenerReadLock.lock();
                for(WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    if(listenerRef.get() != null) {
                        listenerRef.get().onProgress(
                                EventDispatcher.getTaskId(data),
                                EventDispatcher.getTaskProgress(data)
                        );
                    }
                }
                mListenerReadLock.unlock();
            } else if(EventDispatcher.isWait(data)) {
                mListenerReadLock.lock();
                for(WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    if(listenerRef.get() != null) {
                        listenerRef.get().onWait(
                                EventDispatcher.getTaskId(data)
                        );
                    }
                }
                mListenerReadLock.unlock();
            } else if(EventDispatcher.isSpeed(data)) {
                mListenerReadLock.lock();
                for(WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    if(listenerRef.get() != null) {
                        listenerRef.get().onSpeed(
                                EventDispatcher.getTaskId(data),
                                EventDispatcher.getTaskSpeed(data)
                        );
                    }
                }
                mListenerReadLock.unlock();
            } else if(EventDispatcher.isDeleted(data)) {
                mListenerReadLock.lock();
                for(WeakReference<DownloadListener> listenerRef : mDownloadListeners) {
                    if(listenerRef.get() != null) {
                        listenerRef.get().onDeleted(
                                EventDispatcher.getTaskId(data)
                        );
                    }
                }
                mListenerReadLock.unlock();
            } else {
                // An event type that no branch recognises is only logged; no listener is called.
                Log.d(TAG, "unknown event type: " + EventDispatcher.getEventType(data));
            }
        }
    };

    /**
     * 设置默认的仓库处理器，所有的下载线程都会用此仓库来做读取和写入操作
     * 如果需要设置某个 Task 的仓库，请使用 @link#setRepositoryHandler 方法
     * 如果下载服务尚未连接，先缓存，连接后再设置
     * @param handler
     */
    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler handler) {
        // Before connection the handler is only cached, and a second call replaces the first.
        // onServiceConnected later passes the cached value to the service.
        if(getDownloadService() instanceof InvalidDownloadService) {
            Log.e(TAG, "DownloadService is invalid");
            mRepositoryHandler = handler;
        } else {
            getDownloadService().setDefaultRepositoryHandler(handler);
        }
    }

    /**
     * 设置仓库处理器，以便下载线程去读取和写入数据
     * @param repositoryName 仓库名
     * @param handler 仓库处理器
     */
    @Override
    public void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler) {
        if(getDownloadService() instanceof InvalidDownloadService) {
            Log.e(TAG, "DownloadService is invalid");
            // Cached per name until connection, so a later call with the same name replaces the
            // earlier handler.
            mHandlerMap.put(repositoryName, handler);
        } else {
            getDownloadService().setRepositoryHandler(repositoryName, handler);
        }
    }

    /**
     * 检查下载仓库是否存在
     * @param repoName 仓库名
     * @return 如果存在返回 true，否则 false
     */
    @Override
    public boolean hasRepositoryHandler(String repoName) {
        // mHandlerMap is not consulted here. Before connection, the answer comes from the
        // placeholder service alone, even for names already cached.
        return getDownloadService().hasRepositoryHandler(repoName);
    }

    /**
     * 设置下载线程工厂，通过提供外部的工厂类，
     * 用户可以开发基于不同协议的下载方式，如：
     *    HttpDownloadThreadFactory
     *    FTPDownloadThreadFactory
     *    P2PDownloadThreadFactory
     * @param downloadThreadFactory 下载线程工厂
     */
    @Override
    public void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        if(getDownloadService() instanceof InvalidDownloadService) {
            Log.e(TAG, "DownloadService is invalid");
            // This cached value is also the factory delete() uses before the connection.
            mDownloadThreadFactory = downloadThreadFactory;
        } else {
            getDownloadService().setDownloadThreadFactory(downloadThreadFactory);
        }
    }

    /**
     * 添加一个下载任务，并使用默认的下载方式（即是否立即开始下载）
     * @param taskCreator 任务创建器
     * @return
     */
    @Override
    public DownloadTask add(TaskCreator taskCreator) {
        // The add event is sent before the task is started or marked paused, so listeners see
        // onAdd first.
        DownloadTask downloadTask = taskCreator.create();

        // 发送 add 事件
        new EventDispatcher().add(downloadTask.getTaskId()).send(mContext);

        // 是否立即开始下载
        if(taskCreator.isStartDirectly()) {
            getDownloadService().start(downloadTask.getTaskId());
        } else {
            // A task that is not started directly is saved as paused, so it is not left in
            // whatever status it was created with.
            downloadTask.setStatus(DownloadStatus.STATUS_PAUSE);
            downloadTask.save();
        }
        return downloadTask;
    }

    /**
     * 启动下载任务
     * @param taskId 任务 ID
     */
    @Override
    public void start(long taskId) {
        getDownloadService().start(taskId);
    }

    /**
     * 启动一组下载任务
     * @param taskIds 一组待开始的任务
     */
    @Override
    public void start(List<Long> taskIds) {
        // Forwards each id in list order; an empty list does nothing.
        for(long taskId : taskIds) {
            start(taskId);
        }
    }

    /**
     * 暂停下载任务
     * @param taskId 任务ID
     */
    @Override
    public void pause(long taskId) {
        getDownloadService().pause(taskId);
    }

    /**
     * 暂停一组下载任务
     * @param taskIds 一组待暂停的任务
     */
    @Override
    public void pause(List<Long> taskIds) {
        for(long taskId : taskIds) {
            pause(taskId);
        }
    }

    /**
     * 暂停所有下载任务
     */
    @Override
    public void pauseAll() {
        getDownloadService().pauseAll();
    }

    /**
     * 删除下载任务
     * @param taskId 任务 ID
     * @param deleteFile 是否删除下载文件
     */
    @Override
    public void delete(long taskId, boolean deleteFile) {
        // 如果 mDownloadThreadFactory 为空，使用默认的线程工厂来删除
        DownloadThreadFactory downloadThreadFactory = null;
        // This field holds a value only before the service connects; after that, deletion uses a
        // new default factory.
        if(mDownloadThreadFactory == null) {
            downloadThreadFactory = new DownloadThreadFactory();
        } else {
            downloadThreadFactory = mDownloadThreadFactory;
        }
        DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
        // An unknown id does nothing.
        if(downloadTask != null) {
            List<DownloadResource> resources = downloadTask.getResources();
            // While the service is not connected, neither the files nor the record are deleted.
            if(!(getDownloadService() instanceof InvalidDownloadService)) {
                // The finally block removes the record even if creating or starting a delete
                // thread throws. The file-deleting threads are not waited for, so they can still
                // be running after the record is gone.
                try {
                    // 1、先删除下载文件，不过这可能是一个耗时、耗资源的工作
                    //    所以在一个新的线程中进行
                    if(deleteFile) {
                        for(DownloadResource resource : resources) {
                            downloadThreadFactory
                                    .createDeleteResourceThread(resource)
                                    .start();
                        }
                    }
                } finally {
                    // 2、然后再删除数据库中的记录
                    getDownloadService().delete(taskId);
                }
            }
        }
    }

    /**
     * 删除一组下载任务
     * @param taskIds 任务 ID列表
     * @param deleteFile 是否删除下载文件
     */
    @Override
    public void delete(List<Long> taskIds, boolean deleteFile) {
        // Each id is deleted independently with the same deleteFile flag.
        for(long taskId : taskIds) {
            delete(taskId, deleteFile);
        }
    }

    /**
     * 获取下载任务
     * @param taskId 任务ID
     * @return {@code DownloadTask} 返回一个下载任务Java实体对象
     */
    @Override
    public DownloadTask getDownloadTask(long taskId) {
        // Reads straight from the database, so it works before the service connects.
        return DownloadTaskDao.getTask(taskId);
    }

    /**
     * 获取下载任务列表
     * @param customFilter
     * @return {@code List<DownloadTask>} 返回下载任务Java实体对象列表
     */
    @Override
    public List<DownloadTask> getDownloadTasks(String customFilter) {
        // The filter string is passed to the DAO unchanged.
        return DownloadTaskDao.getTasks(customFilter);
    }

    /**
     * 添加下载事件回调监听器
     * @param listener
     */
    @Override
    public void addDownloadListener(DownloadListener listener) {
        // A null listener is ignored. Duplicates are detected by identity, so an equal but
        // distinct object is added again.
        if(listener != null) {
            for(int i=0; i<mDownloadListeners.size(); i++) {
                WeakReference<DownloadListener> listenerRef = mDownloadListeners.get(i);
                if(listenerRef != null && listenerRef.get() == listener) {
                    Log.d(TAG, "listener has already been added.");
                    return;
                }
            }
            mListenerWriteLock.lock();
            // Held only through a WeakReference: the caller must keep its own strong reference, or
            // the listener can be collected and silently stop receiving events.
            mDownloadListeners.add(new WeakReference<DownloadListener>(listener));
            mListenerWriteLock.unlock();
        }
    }

    /**
     * 移除下载事件回调监听器，同时清除已被回收的监听器
     * @param listener
     */
    @Override
    public void removeDownloadListener(DownloadListener listener) {
        if(listener != null) {
            mListenerWriteLock.lock();
            Iterator<WeakReference<DownloadListener>> it =  mDownloadListeners.iterator();
            while(it.hasNext()) {
                WeakReference<DownloadListener> listenerRef = it.next();
                DownloadListener item = listenerRef.get();
                // Compares by identity and also prunes references whose listener has been
                // collected, so the list shrinks even when the given listener was never added.
                if(item == listener || item == null) {
                    it.remove();
                }
            }
            mListenerWriteLock.unlock();
        }
    }

    /**
     * 获取下载根目录
     * @return {@code String} 顶层下载路径
     */
    @Override
    public String getRootDownloadDirectory() {
        // Returns the static value set by setRootDownloadDirectory during the first init().
        return Config.DOWNLOAD_ROOT_DIRECTORY;
    }

    /**
     * 是否是Wi-Fi网络下载
     * @return
     */
    @Override
    public boolean isDownloadOnlyWifi() {
        // Reads the persisted preference rather than asking the service.
        return new ServicePrefCache(mContext).isDownloadOnlyWifi();
    }

    /**
     * 设置是否只在Wi-Fi网络状态下才下载
     * @param onlyWifi true 只在Wi-Fi网络状态下下载，false 其他网络状态也可以下载
     */
    @Override
    public void setDownloadOnlyWifi(boolean onlyWifi) {
        // Written to preferences first so the choice survives restarts, then pushed to the running
        // service.
        new ServicePrefCache(mContext).setDownloadOnlyWifi(onlyWifi);
        getDownloadService().setDownloadOnlyWifi(onlyWifi);
    }

    /**
     * 是否在网络切换时暂停下载
     * @return
     */
    @Override
    public boolean isPauseOnNetworkChange() {
        return new ServicePrefCache(mContext).isPauseOnNetworkChange();
    }

    /**
     * 设置是否在网络切换时暂停下载
     * @param pause
     */
    @Override
    public void setPauseOnNetworkChange(boolean pause) {
        // Persisted first, then applied to the service, in the same order as setDownloadOnlyWifi.
        new ServicePrefCache(mContext).setPauseOnNetworkChange(pause);
        getDownloadService().setPauseOnNetworkChange(pause);
    }

    /**
     * 是否启用DNS解析
     * @return
     */
    @Override
    public boolean isAnalyzeDNS() {
        return new ServicePrefCache(mContext).isAnalyzeDNS();
    }

    /**
     * 设置是否启用DNS解析
     * @param analyzeDNS
     */
    @Override
    public void setAnalyzeDNS(boolean analyzeDNS) {
        // Persisted first, then applied to the service, in the same order as setDownloadOnlyWifi.
        new ServicePrefCache(mContext).setAnalyzeDNS(analyzeDNS);
        getDownloadService().setAnalyzeDNS(analyzeDNS);
    }

    /**
     * 获取下载队列中下载中的个数
     * @return
     */
    @Override
    public int getDownloadingCount() {
        // Reads mDownloadService directly, so before connection the count comes from the
        // placeholder.
        return mDownloadService.getDownloadingCount();
    }

    /**
     * 获取下载队列中等待队列的个数
     * @return
     */
    @Override
    public int getWaitingCount() {
        return mDownloadService.getWaitingCount();
    }

    /**
     * 下载任务列表不在界面上显示时必须调用这个方法，
     * 来解除 Service 的绑定
     */
    @Override
    public void finish() {
        // 暂停所有的下载
        getDownloadService().pauseAll();
        // Marks an orderly shutdown, so the next init() does not force downloading tasks to
        // paused.
        new ServicePrefCache(mContext).setFinished(true);

        // Unbinds only if onServiceConnected completed and no disconnect has happened since.
        if(mBound) {
            mContext.unbindService(mServiceConnection);
            mBound = false;
        }

        if(mContext != null && mDownloadEventReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDownloadEventReceiver);
            // Nulling the receiver is the signal init() uses to choose its rebind-and-reregister
            // branch.
            mDownloadEventReceiver = null;
        }
    }

    /**
     * 设置上下文对象
     * @param context
     */
    private void setContext(Context context) {
        mContext = context;
    }

    /**
     * 获取下载服务对象
     * @return
     */
    private IDownloadService getDownloadService() {
        // 未连接上Service时为 InvalidDownloadService
        return mDownloadService;
    }
}
