/*
 * A loading dialog that shows a message and an optional progress bar, sized and centered the same
 * way as the confirm dialog. setContent and setProgressBar only store values, and afterCreate
 * applies them to the inflated views, so they must be called before the dialog is created. After
 * that, getTvContent and getProgressBar give the live views. A tap anywhere on the root view is
 * forwarded to the listener set with setClickListener.
 */
package com.nd.hy.android.problem.extras.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.extras.R;
import com.nd.hy.android.problem.extras.view.base.BaseProblemDialogFragment;

public class ProblemLoadingDialog extends BaseProblemDialogFragment implements View.OnClickListener {

    private ProgressBar mProgressBar;

    private TextView    mTvContent;

    private String      mContent;

    /**
     * Defaults to false, so the progress bar stays hidden unless setProgressBar(true) is called
     * before creation.
     */
    private boolean     mProgressShowed;

    private View.OnClickListener mClickListener;

    public static ProblemLoadingDialog newInstance() {
        ProblemLoadingDialog dialog = new ProblemLoadingDialog();
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hy_pbm_dialog_loading;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.pbm_pb_loading);
        mTvContent = (TextView) mRootView.findViewById(R.id.pbm_tv_loading);
        // The whole root view is clickable and passes every tap to onClick.
        mRootView.setOnClickListener(this);
        if (mContent != null) {
            mTvContent.setText(mContent);
        }
        mProgressBar.setVisibility(mProgressShowed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the confirm dialog's width dimension, and outside taps do not close this dialog.
        getDialog().getWindow().setLayout(AppContextUtil.getContext().getResources().getDimensionPixelOffset(
                R.dimen.hy_pbm_confirm_dialog_width), WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            mClickListener.onClick(v);
        }
    }

    public void setClickListener(View.OnClickListener l) {
        this.mClickListener = l;
    }

    /**
     * Null until afterCreate has found the view.
     */
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public TextView getTvContent() {
        return mTvContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setProgressBar(boolean show) {
        mProgressShowed = show;
    }

}
