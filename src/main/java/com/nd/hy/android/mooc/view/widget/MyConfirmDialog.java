/*
 * A confirmation dialog that opens at the bottom of the screen, with a title, a confirm button and
 * a cancel button. The constructors store the title, an optional confirm-button label and an
 * optional listener, and onCreate applies them when the views are first built. Confirm calls the
 * listener if one is set and then dismisses the dialog. Cancel, or a touch outside, only
 * dismisses.
 */
package com.nd.hy.android.mooc.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.mooc.R;

public class MyConfirmDialog extends Dialog {

    protected TextView mTvTitle;
    protected Button mBtnConfirm;
    protected Button mBtnCancel;

    protected Context mContext;

    private String title;
    /**
     * When null, the confirm button keeps the label from the dialog_delete_confirm layout.
     */
    private String confirmBtnText;

    private OnConfirmListener confirmListener;

    public interface OnConfirmListener {
        abstract void onConfirm();
    }

    public MyConfirmDialog(Context context, String title) {
        super(context, R.style.ConfirmDialog);
        mContext = context;
        this.title = title;
    }

    public MyConfirmDialog(Context context, String title, OnConfirmListener confirmListener) {
        super(context, R.style.ConfirmDialog);
        mContext = context;
        this.title = title;
        this.confirmListener = confirmListener;
    }

    public MyConfirmDialog(Context context, String title, String confirmBtnText, OnConfirmListener confirmListener) {
        super(context, R.style.ConfirmDialog);
        mContext = context;
        this.title = title;
        this.confirmBtnText = confirmBtnText;
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and label are applied only here, so values passed in later would not reach
        // views that are already built.
        setContentView(R.layout.dialog_delete_confirm);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);

        mTvTitle.setText(title);
        if(confirmBtnText != null){
            mBtnConfirm.setText(confirmBtnText);
        }
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setOnConfirmListener works at any point
                // before the click.
                if(confirmListener != null){
                    confirmListener.onConfirm();
                }
                dismiss();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);

        // Anchors the window to the bottom and uses the slide-in animation style.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.DialogAnimFromBottom);
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

}
