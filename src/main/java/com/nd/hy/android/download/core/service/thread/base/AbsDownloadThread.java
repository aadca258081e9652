/*
 * Template for a download thread: run() calls onPrepare, then checks the network and calls
 * onDownload, then reports at most one outcome. Errors are caught instead of escaping the thread.
 * Cancelling works through a flag that the running work must poll via checkInterrupt.
 */
package com.nd.hy.android.download.core.service.thread.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.hy.android.download.core.exception.InterruptTaskException;
import com.nd.hy.android.download.core.exception.NetworkStateException;
import com.nd.hy.android.download.core.service.cache.ServicePrefCache;

/**
 * <p/>
 * 线程的抽象基类
 */
public abstract class AbsDownloadThread extends Thread implements IDownloadThread {

    protected Throwable mError = null;
    protected Context mContext;
    protected boolean mInterrupt = false;

    public AbsDownloadThread(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        onPreExecute();
        doInBackground();
        onPostExecute();
    }

    protected void onPreExecute() {
        onPrepare();
    }

    /**
     * InterruptTaskException marks a cancel, not a failure, so it is swallowed and mError stays
     * null. Any other exception is kept for onPostExecute.
     */
    protected void doInBackground() {
        try {
            //check network can be used
            checkNetworkTypeAvailable();
            onDownload();
        } catch (InterruptTaskException e) {
        } catch (Exception e) {
            mError = e;
        }
    }

    /**
     * A cancelled thread reports nothing, neither error nor completion.
     */
    protected void onPostExecute() {
        if (!mInterrupt) {
            if (mError != null) {
                onError(mError);
            } else {
                onComplete();
            }
        }
    }


    /**
     * Only sets the flag; work stops at its next checkInterrupt call.
     */
    public void cancel() {
        this.mInterrupt = true;
    }

    public void checkInterrupt() throws InterruptTaskException {
        if (mInterrupt) {
            throw new InterruptTaskException();
        }
    }

    /**
     * Throws only when a network is available, is not Wi-Fi, and the Wi-Fi-only preference is set.
     * With no active network the check passes.
     */
    public void checkNetworkTypeAvailable() throws NetworkStateException {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (!(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) && new ServicePrefCache(mContext).isDownloadOnlyWifi()) {
                throw new NetworkStateException();
            }
        }
    }

}
