/*
 * A dialog that cannot be cancelled and shows a spinner, and can be switched to show a completion
 * message. newInstance stores the message in the arguments under "completeText", the key the
 * @Restore field names. afterCreate starts in LOADING mode and queues a resize of the root to
 * fixed dimensions. setMode touches the injected views, so it works only once they are bound.
 */
package com.nd.hy.android.mooc.view.course.my;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseDialogFragment;

public class IndeterminateProgressDialog extends BaseDialogFragment
{
    @InjectView(R.id.progress)
    ProgressBar mProgressBar;
    @InjectView(R.id.tv_tip)
    TextView mTvTip;
    @InjectView(R.id.root)
    View mViewRoot;
    public static final String TAG = IndeterminateProgressDialog.class.getSimpleName();

    /**
     * If the dialog is not built through newInstance this may stay null, and COMPLETE mode then
     * shows an empty tip.
     */
    @Restore("completeText")
    String mCompleteText;

    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_progress;
    }

    @Override
    protected int getAnimStyle()
    {
        return R.style.DialogAnimFade;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        // Back presses and outside taps cannot close the dialog, so the caller must dismiss it.
        setCancelable(false);
        setMode(Mode.LOADING);
        resize();
    }

    private void resize()
    {
        // The size change is posted to the root's message queue, so it runs after afterCreate
        // returns rather than during it.
        mViewRoot.post(new Runnable()
        {
            @Override
            public void run()
            {
                int height = getResources().getDimensionPixelOffset(R.dimen.dialog_progress_height);
                int width = getResources().getDimensionPixelOffset(R.dimen.dialog_progress_width);
                // The existing params object is changed and set again, keeping its other fields.
                ViewGroup.LayoutParams params = mViewRoot.getLayoutParams();
                params.width = width;
                params.height = height;
                mViewRoot.setLayoutParams(params);
            }
        });
    }

    public static IndeterminateProgressDialog newInstance(String completeText)
    {
        Bundle args = new Bundle();
        args.putString("completeText", completeText);
        IndeterminateProgressDialog instance = new IndeterminateProgressDialog();
        instance.setArguments(args);
        return instance;
    }

    public enum Mode
    {LOADING, COMPLETE}

    ;

    public void setMode(Mode mode)
    {
        switch (mode)
        {
            case LOADING:
                mTvTip.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                break;

            // COMPLETE hides the spinner and shows the text with a success icon above it, then
            // falls into default, which only breaks.
            case COMPLETE:
                mTvTip.setText(mCompleteText);
                mTvTip.setVisibility(View.VISIBLE);
                mTvTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_sucess_tip, 0, 0);
                mProgressBar.setVisibility(View.GONE);
            default:

                break;
        }
    }
}
