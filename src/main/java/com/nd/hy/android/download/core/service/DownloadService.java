/*
 * Bound Android service that hands clients a local binder and passes the IDownloadService controls
 * on to a DownloadThreadManager. Most controls first call beforeAction, which rebuilds the manager
 * if it was cleared and starts it if it is not running. Repository handlers and the thread factory
 * go straight to the RepositoryManager singleton and a static config; the service does not keep
 * them. A connectivity receiver registered in onCreate reacts to network changes according to
 * preferences read from ServicePrefCache.
 */
package com.nd.hy.android.download.core.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.service.cache.ServicePrefCache;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.repository.RepositoryManager;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;

public class DownloadService extends Service implements IDownloadService {

    private static final String TAG = DownloadService.class.getSimpleName();

    private DownloadThreadManager mDownloadThreadManager;

    /**
     * Every onBind returns this one binder, so all clients reach the same service instance.
     */
    private final IBinder mBinder = new DownloadServiceBinder();

    private NetworkChangeReceiver mNetworkChangeReceiver;


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // startManager is not called here; beforeAction calls it when isRunning reports false.
        this.mDownloadThreadManager = new DownloadThreadManager(this);
        registerNetworkChangedReceiver();
    }

    /**
     * Any earlier receiver is unregistered before a new one is registered, so repeated calls leave
     * exactly one receiver listening for CONNECTIVITY_ACTION.
     */
    private void registerNetworkChangedReceiver() {
        if (mNetworkChangeReceiver != null) {
            unregisterReceiver(mNetworkChangeReceiver);
        }
        mNetworkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkChangeReceiver, filter);
    }

    /**
     * Clients in the same process cast the IBinder from onBind to this type and call getService to
     * use the service directly.
     */
    public class DownloadServiceBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy");

        if (this.mDownloadThreadManager != null) {
            this.mDownloadThreadManager.close();
            this.mDownloadThreadManager = null;
        }

        if (RepositoryManager.getInstance().isReady()) {
            RepositoryManager.getInstance().removeAll();
        }

        if (mNetworkChangeReceiver != null) {
            unregisterReceiver(mNetworkChangeReceiver);
        }
    }

    /**
     * getDownloadingCount and getWaitingCount skip this step and use whatever manager is current.
     */
    private void beforeAction() {
        if (this.mDownloadThreadManager == null) {
            this.mDownloadThreadManager = new DownloadThreadManager(this);
        }
        if (!this.mDownloadThreadManager.isRunning()) {
            this.mDownloadThreadManager.startManager();
        }
    }

    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler handler) {
        RepositoryManager.getInstance().setDefaultHandler(handler);
    }

    @Override
    public void setRepositoryHandler(String repoName, AbsRepositoryHandler handler){
        RepositoryManager.getInstance().setHandler(repoName, handler);
    }

    @Override
    public boolean hasRepositoryHandler(String repoName){
        return RepositoryManager.getInstance().hasHandler(repoName);
    }

    @Override
    public void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        com.nd.hy.android.download.core.service.thread.DownloadThreadConfig.setDownloadThreadFactory(downloadThreadFactory);
    }

    @Override
    public void start(long taskId) {
        this.beforeAction();
        DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
        // A missing task, or one that is already completed, is ignored, so starting a finished
        // download does nothing; pause applies the same guard.
        if (downloadTask != null && !downloadTask.isCompleted()) {
            mDownloadThreadManager.continueDownloadThread(taskId);
        }
    }

    @Override
    public void pause(long taskId) {
        this.beforeAction();
        DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
        if (downloadTask != null && !downloadTask.isCompleted()) {
            mDownloadThreadManager.pauseThread(taskId);
        }
    }

    @Override
    public void pauseAll() {
        this.beforeAction();
        mDownloadThreadManager.pauseAllThread();
    }

    @Override
    public void delete(long taskId) {
        this.beforeAction();
        // The task's thread is removed first, then the task row is deleted, and only after that is
        // a delete event for the id sent through EventDispatcher.
        mDownloadThreadManager.deleteDownloadThread(taskId);
        //delete task in database
        DownloadTaskDao.deleteTask(taskId);
        //add event
        new EventDispatcher()
                .delete(taskId)
                .send(this);
    }

    @Override
    public void setDownloadOnlyWifi(boolean downloadOnlyWifi) {
        this.beforeAction();
        // Switching Wi-Fi-only on checks the current network at once; switching it off does
        // nothing here. checkNetworkTypeAvailable reads the flag from ServicePrefCache, not from
        // this argument.
        if (downloadOnlyWifi) {
            checkNetworkTypeAvailable();
        }
    }

    /**
     * The receiver reads this setting from ServicePrefCache each time the network changes.
     */
    @Override
    public void setPauseOnNetworkChange(boolean pauseOnNetworkChange) {
        this.beforeAction();
    }

    @Override
    public void setAnalyzeDNS(boolean analyzeDNS) {
        this.beforeAction();
    }

    @Override
    public int getDownloadingCount() {
        return mDownloadThreadManager.getDownloadingThreadCount();
    }

    @Override
    public int getWaitingCount() {
        return mDownloadThreadManager.getWaitingThreadCount();
    }

    /**
     * Acts only when at least one download is running or waiting and a network is available. In
     * that case, a non-Wi-Fi connection with the Wi-Fi-only preference set reports a network type
     * error to the manager.
     */
    private void checkNetworkTypeAvailable() {
        if (mDownloadThreadManager.getDownloadingThreadCount() > 0 || mDownloadThreadManager.getWaitingThreadCount() > 0) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                //是否仅在wifi下载
                if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    if (new ServicePrefCache(DownloadService.this).isDownloadOnlyWifi()) {
                        mDownloadThreadManager.callOnNetworkTypeError();
                    }
                }
            }
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                Log.d(TAG, "network state changed");

                if (mDownloadThreadManager.getDownloadingThreadCount() > 0 || mDownloadThreadManager.getWaitingThreadCount() > 0) {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    // With no active network, nothing happens here. On an available non-Wi-Fi
                    // network, pause-on-change takes priority over Wi-Fi-only. For example, if
                    // mobile data comes up with both preferences set, only callOnNetworkChange
                    // runs.
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        //网络变化，暂停任务
                        if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                            //网络切换变化
                            if (new ServicePrefCache(context).isPauseOnNetworkChange()) {
                                mDownloadThreadManager.callOnNetworkChange();
                            } else if (new ServicePrefCache(context).isDownloadOnlyWifi()) {
                                mDownloadThreadManager.callOnNetworkTypeError();
                            }
                        }
                    }

                }
            }
        }
    }
}
