/*
 * Base for the host a reader runs in: subclasses supply full screen control, a Context and a
 * FragmentManager. The host is held only softly, so the garbage collector may clear it under
 * memory pressure.
 */
package com.nd.hy.android.reader;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.lang.ref.SoftReference;

public abstract class AppDelegate<T> {

    protected SoftReference<T> appDelegate;

    public AppDelegate(T appDelegate) {
        this.appDelegate = new SoftReference<>(appDelegate);
    }

    abstract public void setFullScreen(boolean fullScreen);

    abstract public boolean isFullScreen();

    abstract public Context getContext();

    abstract public FragmentManager getFragmentManager();

    /**
     * By default finishing just stops the player; subclasses may override it to close the host
     * too.
     */
    public void finish(ReaderPlayer readerPlayer) {
        readerPlayer.stop();
    }


}
