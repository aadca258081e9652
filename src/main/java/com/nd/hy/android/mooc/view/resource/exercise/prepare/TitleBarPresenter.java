/*
 * Hides a title bar automatically three seconds after it is shown. The delay is a Handler message
 * with what 0 whose handling calls hideTitleBar. Every show, hide or delayHide first removes any
 * queued message, so at most one timer is pending. After destroy the handler is null and those
 * three methods do nothing, though toggle still calls the view.
 */
package com.nd.hy.android.mooc.view.resource.exercise.prepare;

import android.os.Handler;
import android.os.Message;

public class TitleBarPresenter {

    /**
     * Delay in milliseconds before the queued hide runs.
     */
    private static final long HIDE_TIME = 3000;

    private HideHandler mHideHandler = new HideHandler();

    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that creates the presenter.
     */
    class HideHandler extends Handler {
        @Override public void handleMessage(Message msg) {
            mITitleBarView.hideTitleBar();
        }
    }

    private ITitleBarView mITitleBarView;

    private TitleBarPresenter() { }

    public TitleBarPresenter(ITitleBarView ITitleBarView) {
        this();
        mITitleBarView = ITitleBarView;
    }

    public void delayHide() {
        if (mHideHandler != null) {
            mHideHandler.removeMessages(0);
            // Removing first restarts the timer: calls at 0 s and 2 s hide the bar at 5 s.
            mHideHandler.sendEmptyMessageDelayed(0, HIDE_TIME);
        }
    }

    public void hide() {
        if (mHideHandler != null) {
            mHideHandler.removeMessages(0);
            mITitleBarView.hideTitleBar();
        }
    }

    public void showTitleBar() {
        if (mHideHandler != null) {
            mHideHandler.removeMessages(0);
            mITitleBarView.showTitleBar();
        }
    }

    public void toggle() {
        // Hiding here leaves any queued hide in place; it would only hide the bar again.
        if (mITitleBarView.isTitleBarVisible()) {
            mITitleBarView.hideTitleBar();
        } else {
            mITitleBarView.showTitleBar();
            delayHide();
        }
    }


    /**
     * Nulling the handler turns every handler-guarded method into a no-op from here on.
     */
    public void destroy() {
        if (mHideHandler != null) {
            mHideHandler.removeMessages(0);
            mHideHandler = null;
        }
    }
}
