/*
 * Defers a task to the next animation frame of a view and merges repeated requests into one run.
 * Calls to prod while a run is already queued do nothing, so many scroll events within one frame
 * produce a single task execution.
 */
package com.nd.hy.android.reader.core.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

/**
 * 滚动帮助类 在下一动画帧执行任务，使滚动效果更加流畅
 */
public class ScrollerHelper {
    protected final View mPoster;

    protected final Runnable mTask;

    /**
     * True from the moment a run is queued until it starts; this is what makes extra prod calls
     * no-ops.
     */
    protected boolean mPending;

    public ScrollerHelper(View poster, Runnable task) {
        mPoster = poster;
        mTask = task;
        mPending = false;
    }

    @SuppressLint("NewApi")
    public void prod() {
        if (!mPending) {
            mPending = true;
            // postOnAnimation only exists from API level 16, so older devices fall back to a plain
            // post on the view's message queue.
            if (Build.VERSION.SDK_INT >= 16) {
                mPoster.postOnAnimation(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the task runs so the task itself, or code it triggers,
                        // can queue the next frame.
                        mPending = false;
                        mTask.run();
                    }
                });
            } else {
                mPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        mPending = false;
                        mTask.run();
                    }
                });
            }
        }
    }
}
