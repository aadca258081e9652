/*
 * Base class for tip views hosted in a FrameLayout. launch stores the activity, frame, notify
 * listener and problem context, and it must come before onCreate. setContentView inflates with the
 * stored activity and immediately shows the result in the frame. Subclasses override onCreate and
 * onSaveInstanceState, look up views through the activity, and post events or register viewers
 * through the notify listener.
 */
package com.nd.hy.android.problem.extras.view.widget;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.common.NotifyListener;

public class ProblemExtra {

    private FragmentActivity          mActivity;

    private View                      mRootView;

    private NotifyListener            mNotifyListener;

    private ProblemContext            mProblemContext;

    private FrameLayout               mFrameLayout;

    public final void launch(FragmentActivity activity, FrameLayout frameLayout, NotifyListener notifyListener, ProblemContext ctx) {
        mActivity = activity;
        mNotifyListener = notifyListener;
        mProblemContext = ctx;
        mFrameLayout = frameLayout;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    protected void setContentView(@LayoutRes int res) {
        // Inflated without a parent, so the root view is attached only when show adds it to the
        // frame.
        mRootView = LayoutInflater.from(mActivity).inflate(res, null);
        show();
    }

    public final void show() {
        if (mRootView != null && mFrameLayout != null) {
            // Clearing the frame first keeps one extra visible at a time; nothing happens until
            // both a root view and a frame exist.
            mFrameLayout.removeAllViews();
            mFrameLayout.addView(mRootView);
            mFrameLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Relies on launch having supplied the notify listener.
     */
    public void postEvent(IEvent event) {
        getNotifyListener().postEvent(event);
    }

    public void postEvent(String eventName) {
        getNotifyListener().postEvent(eventName);
    }

    public void registerDramaViewer(DramaViewer dramVierwer) {
        getNotifyListener().registerViewer(dramVierwer);
    }

    /**
     * Searches the whole activity hierarchy, not only this extra's root view, so ids must be
     * unique across the screen.
     */
    public View findViewById(@IdRes int id) {
        return getActivity().findViewById(id);
    }

    public String getString(@StringRes int resId) {
        return getActivity().getString(resId);
    }

    protected void showMessage(String msg) {
        Toast.makeText(getActivity(), msg,Toast.LENGTH_SHORT).show();
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public NotifyListener getNotifyListener() {
        return mNotifyListener;
    }

    public ProblemContext getProblemContext() {
        return mProblemContext;
    }
}
