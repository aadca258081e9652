package com.nd.hy.android.mooc.view.util;

import android.os.Handler;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Animates a header scroll from fromY to toY over ANIMATION_DURATION_MS by reposting itself on the
 * handler. Subclasses apply each position and are told when it stops.
 */
public abstract class AbsScrollRunnable implements Runnable {
    final static int ANIMATION_FPS = 100;

    final static int ANIMATION_DURATION_MS = 190;

    private boolean continueRunning = true;

    /**
     * -1 means not started yet. The first run() records the time and it is never reset, so one
     * instance animates only once.
     */
    private long startTime = -1;
    private int currentY = -1;

    private final Handler handler;

    private final int scrollFromY;
    private final int scrollToY;
    private final Interpolator interpolator;

    public AbsScrollRunnable(Handler handler, int fromY, int toY ) {
        this.handler = handler;
        this.scrollFromY = fromY;
        this.scrollToY = toY;

        interpolator = new LinearInterpolator();
    }

    @Override
    public void run() {
        /**
         * We do do all calculations in long to reduce software float
         * calculations. We use 1000 as it gives us good accuracy and
         * small rounding errors
         */
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }
        // Elapsed time in thousandths of the duration. For example, 95 ms elapsed gives 1000 * 95
        // / 190 = 500. It is clamped to 0..1000 next.
        long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / ANIMATION_DURATION_MS;

        normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

        // For example, scrolling from 200 to 0 at 500 gives round(200 * 0.5) = 100, so currentY
        // becomes 100.
        final int deltaY = Math.round((scrollFromY - scrollToY)* interpolator.getInterpolation(normalizedTime / 1000f));

        currentY = scrollFromY - deltaY;
        setHeaderScroll(currentY);

        // If we're not at the target Y, keep going...
        if (continueRunning && scrollToY != currentY) {
            // if the animator has not been stopped, and the scroll position
            // has not been achieved, schedule another drawing
            handler.postDelayed(this, 100);
        } else {
            // if target Y has been achieved, notify we've stopped
            onStopNotify();
        }
    }

    public abstract void setHeaderScroll(int i);

    protected abstract void onStopNotify();

    /**
     * Clears pending posts. If run() is called again, it applies one position and then notifies
     * stop instead of reposting.
     */
    public void stop() {
        continueRunning = false;
        handler.removeCallbacks(this);
    }
}
