/*
 * Adapts a FragmentActivity to the reader's AppDelegate contract. Full screen maps to landscape
 * orientation and windowed mode to portrait. Fragment manager, context and finish are forwarded to
 * the activity, and any exception becomes a null, false or no-op result.
 */
package com.nd.hy.android.reader.app;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.reader.AppDelegate;
import com.nd.hy.android.reader.ReaderPlayer;

public class ActivityDelegate extends AppDelegate<FragmentActivity> {

    public ActivityDelegate(FragmentActivity app) {
        super(app);
    }

    /**
     * Full screen is expressed only through the requested orientation. If reaching the activity
     * throws, nothing is requested and the exception is dropped.
     */
    @Override
    public void setFullScreen(boolean isFullScreen) {
        try {
            if (isFullScreen) {
                appDelegate.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                appDelegate.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the support-library manager, not the platform one, so callers must use support
     * fragments; null if the activity cannot be reached.
     */
    @Override
    public FragmentManager getFragmentManager() {
        try {
            return appDelegate.get().getSupportFragmentManager();
        } catch (Exception e) {

            return null;
        }
    }

    @Override
    public Context getContext() {

        try {
            return appDelegate.get();
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Reports the activity's current configuration, not the orientation last requested by
     * setFullScreen; any failure reads as not full screen.
     */
    @Override
    public boolean isFullScreen() {

        try {
            Configuration mConfiguration = appDelegate.get().getResources().getConfiguration();
            return mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Base-class cleanup for the player runs before the activity is finished; a failure while
     * finishing the activity is ignored.
     */
    @Override
    public void finish(ReaderPlayer readerPlayer) {
        super.finish(readerPlayer);
        try {
            appDelegate.get().finish();
        } catch (Exception e) {
        }
    }
}
