package com.nd.hy.android.video.sdk.vlc.util;

/**
 * Runnable that hands a stored object to {@link #run(Object)}.
 */
public abstract class VLCRunnable implements Runnable {
    private final Object user;

    public VLCRunnable() {
        this.user = null;
    }

    public VLCRunnable(Object user) {
        this.user = user;
    }

    /**
     * Receives the object given to the constructor, or null after the no-arg constructor.
     */
    public abstract void run(Object object);

    @Override
    public void run() {
        // Forwards the stored object, so one runnable always passes the same value.
        run(user);
    }

}
