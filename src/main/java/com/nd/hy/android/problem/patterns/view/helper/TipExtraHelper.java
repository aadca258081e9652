/*
 * Shows loading, empty and error tips inside one FrameLayout. Each tip is a ProblemExtra taken
 * from the factory on first use, launched into the container with the shared activity, listener
 * and context, then created; later calls only call show on the cached extra. dismissTipView clears
 * and hides the container, and onSaveInstanceState passes state to whichever extras exist.
 */
package com.nd.hy.android.problem.patterns.view.helper;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.common.NotifyListener;
import com.nd.hy.android.problem.extras.view.tip.factory.TipExtraFactory;
import com.nd.hy.android.problem.extras.view.widget.ProblemExtra;

/**
 * Tip Extra 帮助类
 */
public class TipExtraHelper {

    private static final String BUNDLE_KEY_FAIL_MSG = "PROBLEM_FAIL_MESSAGE";
    private FragmentActivity mActivity;
    private NotifyListener mNotifyListener;
    private ProblemContext mProblemContext;
    private TipExtraFactory mTipExtraFactory;
    private FrameLayout mFlTip;

    private ProblemExtra mLoadingExtra ;
    private ProblemExtra mEmptyExtra ;
    private ProblemExtra mErrorExtra ;

    public TipExtraHelper(FragmentActivity activity, NotifyListener notifyListener, ProblemContext problemContext,
                          FrameLayout flTip, TipExtraFactory tipExtraFactory) {
        this.mActivity = activity;
        this.mNotifyListener = notifyListener;
        this.mProblemContext = problemContext;
        this.mFlTip = flTip;
        this.mTipExtraFactory = tipExtraFactory;
    }

    public void showLoadingView(){

        if (mLoadingExtra == null) {
            // The first call builds and creates the extra with no saved state; later calls reuse
            // it.
            mLoadingExtra = mTipExtraFactory.getLoadingExtra();
            mLoadingExtra.launch(mActivity, mFlTip, mNotifyListener, mProblemContext);
            mLoadingExtra.onCreate(null);
        } else {
            mLoadingExtra.show();
        }

    }

    public void showEmptyView(){
        if (mEmptyExtra == null) {
            mEmptyExtra = mTipExtraFactory.getEmptyExtra();
            mEmptyExtra.launch(mActivity, mFlTip, mNotifyListener, mProblemContext);
            mEmptyExtra.onCreate(null);
        } else {
            mEmptyExtra.show();
        }

    }

    /**
     * Returns without showing anything when the entry or its throwable is null; the throwable's
     * message, which may be null, becomes the shown text.
     */
    public void showErrorView(ProblemErrorEntry errorEntry){
        if (errorEntry == null) {
            return;
        }


        Throwable throwable = errorEntry.getThrowable();

        if (throwable == null) {
            return;
        }

        String failMsg = throwable.getMessage();
        showErrorView(failMsg);
    }

    public void showErrorView(String failMsg) {
        // The message reaches the extra only through the Bundle given to onCreate on first
        // creation; later calls show the existing extra without passing the new failMsg.
        if (mErrorExtra == null) {
            mErrorExtra = mTipExtraFactory.getErrorExtra();
            mErrorExtra.launch(mActivity, mFlTip, mNotifyListener, mProblemContext);

            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_KEY_FAIL_MSG, failMsg);
            mErrorExtra.onCreate(bundle);
        } else {
            mErrorExtra.show();
        }

    }

    public void onSaveInstanceState(Bundle outState){
        // Extras never shown are still null and are skipped.
        if (mLoadingExtra != null) {
            mLoadingExtra.onSaveInstanceState(outState);
        }

        if (mEmptyExtra != null) {
            mEmptyExtra.onSaveInstanceState(outState);
        }

        if (mErrorExtra != null) {
            mErrorExtra.onSaveInstanceState(outState);
        }
    }


    public void dismissTipView(){
        // Called by the home activity once the quiz pager is in place, removing whichever tip was
        // showing.
        mFlTip.removeAllViews();
        mFlTip.setVisibility(View.GONE);
    }
}
