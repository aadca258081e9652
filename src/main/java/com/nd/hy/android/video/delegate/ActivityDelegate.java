/*
 * Ties the player to a hosting FragmentActivity held through a SoftReference, so each method
 * checks for a collected activity and then does nothing or returns false or null. Full screen is
 * expressed as landscape orientation: setFullScreen requests it and isFullScreen reads the current
 * configuration.
 */
package com.nd.hy.android.video.delegate;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.video.VideoPlayer;

import java.lang.ref.SoftReference;

/**
 * 以 Activity 为宿主的播放器代理
 */
public class ActivityDelegate {

    protected SoftReference<FragmentActivity> appDelegate;

    public ActivityDelegate(FragmentActivity activity) {
        appDelegate = new SoftReference<>(activity);
    }

    public void setFullScreen(boolean isFullScreen) {
        FragmentActivity activity = appDelegate.get();
        if (activity != null) {
            // The orientation request is applied through a later configuration change, so
            // isFullScreen can still report the old value right after this call.
            activity.setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isFullScreen() {
        FragmentActivity activity = appDelegate.get();
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public Context getContext() {
        return appDelegate.get();
    }

    public FragmentManager getFragmentManager() {
        FragmentActivity activity = appDelegate.get();
        return activity != null ? activity.getSupportFragmentManager() : null;
    }

    /**
     * 关闭播放器：停止播放器并关闭 Activity
     */
    public void finish(VideoPlayer videoPlayer) {
        // The player is stopped even when the activity is already gone.
        videoPlayer.stop();
        FragmentActivity activity = appDelegate.get();
        if (activity != null) {
            activity.finish();
        }
    }
}
