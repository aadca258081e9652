/*
 * Persists the download service's switches (Wi-Fi only, pause on network change and DNS analysis)
 * and a finished flag as booleans in a private SharedPreferences file, one key per value. Each
 * setter writes through commit, which blocks until the value is written to disk. Each getter reads
 * the value back and yields false when the key was never written.
 */
package com.nd.hy.android.download.core.service.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class ServicePrefCache {

    private static final String SETTINGS                          = "DownloadServiceSettings";
    private static final String SETTING_ITEM_ONLY_WIFI            = "onlyWifi";
    private static final String SETTING_ITEM_PAUSE_NETWORK_CHANGE = "pauseOnNetworkChange";
    private static final String SETTING_ANALYZE_DNS               = "analyzeDNS";
    private static final String FLAG_FINISHED                     = "finished";

    private SharedPreferences mSharedPreferences;

    public ServicePrefCache(Context context) {
        // Every instance opens the same named file, so a value written by one instance is read by
        // the others in the process.
        mSharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    public void setDownloadOnlyWifi(boolean isDownloadOnlyWifi) {
        // commit is synchronous and its boolean result is ignored, so a call on the main thread
        // waits on disk I/O.
        mSharedPreferences.edit().putBoolean(SETTING_ITEM_ONLY_WIFI, isDownloadOnlyWifi).commit();
    }

    public boolean isDownloadOnlyWifi() {
        return mSharedPreferences.getBoolean(SETTING_ITEM_ONLY_WIFI, false);
    }

    public void setPauseOnNetworkChange(boolean pause) {
        mSharedPreferences.edit().putBoolean(SETTING_ITEM_PAUSE_NETWORK_CHANGE, pause).commit();
    }

    public boolean isPauseOnNetworkChange() {
        return mSharedPreferences.getBoolean(SETTING_ITEM_PAUSE_NETWORK_CHANGE, false);
    }

    public void setAnalyzeDNS(boolean isAnalyzeDNS) {
        mSharedPreferences.edit().putBoolean(SETTING_ANALYZE_DNS, isAnalyzeDNS).commit();
    }

    public boolean isAnalyzeDNS() {
        return mSharedPreferences.getBoolean(SETTING_ANALYZE_DNS, false);
    }

    /**
     * Unlike the three settings above, this key holds a state flag, and it also reads as false
     * until first set.
     */
    public void setFinished(boolean finished) {
        mSharedPreferences.edit().putBoolean(FLAG_FINISHED, finished).commit();
    }

    public boolean isFinished() {
        return mSharedPreferences.getBoolean(FLAG_FINISHED, false);
    }

}
