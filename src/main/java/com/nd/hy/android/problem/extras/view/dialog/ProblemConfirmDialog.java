/*
 * A confirmation dialog with an optional title, a message, a confirm button and an optional cancel
 * button. The two visibility flags travel in the fragment arguments written by newInstance. The
 * text is set on the instance with setTitle and setContent, and afterCreate applies flags and text
 * once it has found the layout views. Either button tells the OnConfirmClickListener whether
 * confirm was pressed and then dismisses the dialog. onKey sends the back key to the listener's
 * onBack, or swallows it when there is no cancel button.
 */
package com.nd.hy.android.problem.extras.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.extras.R;
import com.nd.hy.android.problem.extras.view.base.BaseProblemDialogFragment;

public class ProblemConfirmDialog extends BaseProblemDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Restored under the same key newInstance writes into the arguments; false hides the title
     * view in afterCreate.
     */
    @Restore("CONFIRM_HASTITLE")
    private boolean              hasTitle;

    /**
     * Restored under the key newInstance writes; it drives the cancel button and divider
     * visibility and decides whether back can close the dialog.
     */
    @Restore("CONFIRM_HASCANCEL")
    private boolean              hasCancel;

    /**
     * Kept only on the instance, not in the arguments, so it is applied only when set before
     * afterCreate runs; null leaves the layout's own text.
     */
    private String               titleString;

    private CharSequence         contentString;

    private TextView             tvTitle;

    private TextView             tvContent;

    private TextView             tvCancel;

    private TextView             tvSure;

    private View                 mViewDivider;

    /**
     * Comes either from the parcelable argument of the three-argument newInstance or from
     * setOnConfirmClickListener, and may be null.
     */
    @Restore("PROBLEM_DIALOG_LISTENER")
    private OnConfirmClickListener mOnConfirmClickListener;

    public static ProblemConfirmDialog newInstance(boolean hasTitle, boolean hasCancel) {
        ProblemConfirmDialog dialog = new ProblemConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("CONFIRM_HASTITLE", hasTitle);
        bundle.putBoolean("CONFIRM_HASCANCEL", hasCancel);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static ProblemConfirmDialog newInstance(boolean hasTitle, boolean hasCancel, OnConfirmClickListener listener) {
        ProblemConfirmDialog dialog = new ProblemConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("CONFIRM_HASTITLE", hasTitle);
        bundle.putBoolean("CONFIRM_HASCANCEL", hasCancel);
        // The listener must be Parcelable to go into the bundle, and it is stored under the key
        // the field's @Restore reads.
        bundle.putParcelable("PROBLEM_DIALOG_LISTENER", listener);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setTitle(String title) {
        this.titleString = title;
    }

    public void setContent(CharSequence content) {
        this.contentString = content;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hy_pbm_dialog_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        tvTitle = (TextView) mRootView.findViewById(R.id.pbm_confirm_title);
        tvContent = (TextView) mRootView.findViewById(R.id.pbm_confirm_content);
        tvCancel = (TextView) mRootView.findViewById(R.id.pbm_confirm_cancle);
        tvSure = (TextView) mRootView.findViewById(R.id.pbm_confirm_sure);
        mViewDivider = mRootView.findViewById(R.id.view_divider);
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        // Installed on the dialog so that the back key reaches onKey below.
        getDialog().setOnKeyListener(this);
        tvTitle.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        tvCancel.setVisibility(hasCancel ? View.VISIBLE : View.GONE);
        // The divider follows the cancel flag, so no separator is left over when only the confirm
        // button shows.
        mViewDivider.setVisibility(hasCancel ? View.VISIBLE : View.GONE);

        if (titleString != null) {
            tvTitle.setText(titleString);
        }

        if (contentString != null) {
            tvContent.setText(contentString);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fixes the width to a dimension resource and lets the height follow the content, then
        // centers the window and blocks outside taps, so only the buttons or the back key end the
        // dialog.
        getDialog().getWindow().setLayout(AppContextUtil.getContext().getResources().getDimensionPixelOffset(
                R.dimen.hy_pbm_confirm_dialog_width), WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        final int vid = view.getId();
        if (mOnConfirmClickListener != null) {
            // Any clicked view other than the confirm button, which here is the cancel button,
            // reports false.
            mOnConfirmClickListener.onClick(vid == R.id.pbm_confirm_sure);
        }
        // Dismisses whether or not a listener is set.
        dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // With cancel and a listener, the return value of onBack decides whether the key is
        // consumed. Without cancel the key is consumed, so back cannot close the dialog. With
        // cancel but no listener, false lets the dialog's default back handling cancel it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasCancel && mOnConfirmClickListener != null) {
                return mOnConfirmClickListener.onBack();
            }
            if (!hasCancel) {
                return true;
            }
        }

        return false;
    }

    /***
     * 点击事件
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
    }


}
