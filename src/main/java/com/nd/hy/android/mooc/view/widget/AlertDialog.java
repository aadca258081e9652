/*
 * A dialog fragment with an optional title, optional content and one or two text buttons. Builder
 * gathers the texts, callbacks, mode and cancel listener and copies them into a new dialog in
 * build(). Once the base class has inflated dialog_alert and injected the views, afterCreate calls
 * init, which sizes the root, hooks up listeners and pushes the stored values into the views.
 * Button taps go to the caller's callback together with the dialog, which does not dismiss itself.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseDialogFragment;

public class AlertDialog extends BaseDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    public static final String TAG = AlertDialog.class.getSimpleName();

    private String mTitle;

    private String mContent;

    @InjectView(R.id.tv_dialog_title)
    TextView mTvDialogTitle;

    @InjectView(R.id.tv_dialog_content)
    TextView mTvDialogContent;

    @InjectView(R.id.tv_positive)
    TextView mTvPositive;

    @InjectView(R.id.tv_negative)
    TextView mTvNegative;

    @InjectView(R.id.ll_root)
    View mRoot;

    @InjectView(R.id.vertical_divider)
    View mVerticalDivider;

    private OnClickListener mPositiveCallback;

    private OnClickListener mNegativeCallback;

    private DialogInterface.OnCancelListener mOnCancelListener;

    private String mPositiveText;

    private String mNegativeText;

    private Mode mMode;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        init();
    }

    /**
     * Shows the buttons the mode allows and gives each visible one a background by corner; the
     * stored mode also lets onClick ignore the hidden button. The injected views must already
     * exist, and a null mode throws NullPointerException in the switch.
     */
    public void setMode(Mode mode) {
        this.mMode = mode;
        switch (mMode) {
            case BOTH_BUTTON:
                mTvNegative.setVisibility(View.VISIBLE);
                mTvPositive.setVisibility(View.VISIBLE);
                mVerticalDivider.setVisibility(View.VISIBLE);
                mTvNegative.setBackgroundResource(R.drawable.bg_common_dialog_btn_bottom_right_radius_selector);
                mTvPositive.setBackgroundResource(R.drawable.bg_common_dialog_btn_bottom_left_radius_selector);
                break;
            case POSITIVE:
                mTvNegative.setVisibility(View.GONE);
                mTvPositive.setVisibility(View.VISIBLE);
                mVerticalDivider.setVisibility(View.GONE);
                mTvPositive.setBackgroundResource(R.drawable.bg_common_dialog_btn_bottom_radius_selector);
                break;
            case NEGATIVE:
                mTvPositive.setVisibility(View.GONE);
                mTvNegative.setVisibility(View.VISIBLE);
                mVerticalDivider.setVisibility(View.GONE);
                mTvNegative.setBackgroundResource(R.drawable.bg_common_dialog_btn_bottom_radius_selector);
            default:
                break;
        }
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogAnimFade;
    }

    /**
     * Listeners are set before the texts and mode. A touch outside the dialog cancels it, which
     * fires mOnCancelListener when one was given.
     */
    private void init() {
        resize();
        mTvNegative.setOnClickListener(this);
        mTvPositive.setOnClickListener(this);
        mRoot.setOnClickListener(this);
        getDialog().setOnKeyListener(this);
        getDialog().setCanceledOnTouchOutside(true);
        if (mOnCancelListener != null){
            getDialog().setOnCancelListener(mOnCancelListener);
        }
        mTvPositive.setText(mPositiveText);
        mTvNegative.setText(mNegativeText);
        // Applies the stored mode now that the views are injected; Builder defaults it to
        // BOTH_BUTTON.
        setMode(mMode);


        //title setText
        if(TextUtils.isEmpty(mTitle)){
            mTvDialogTitle.setVisibility(View.GONE);
        }else{
            mTvDialogTitle.setText(mTitle);
        }
        //content setText
        if(TextUtils.isEmpty(mContent)){
            mTvDialogContent.setVisibility(View.GONE);
        }else{
            mTvDialogContent.setText(mContent);
            // Content alone is shown at 18sp and content under a title at 16sp; an empty title or
            // content hides its view entirely.
            if(TextUtils.isEmpty(mTitle)){
                mTvDialogContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }else{
                mTvDialogContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
    }

    /**
     * Each layout change is posted to mRoot so it runs once the root has its layout params, and
     * the cast needs a parent whose params carry margins. When mTablet is set, the root gets the
     * fixed dialog_common_width; otherwise it fills the width and wraps its height. Both cases use
     * the same side margins.
     */
    public void resize() {
        Window window = getDialog().getWindow();
        if (mTablet) {
            mRoot.post(new Runnable() {
                @Override
                public void run() {
                    int width = getResources().getDimensionPixelSize(R.dimen.dialog_common_width);
                    int margin = getResources().getDimensionPixelOffset(R.dimen.dialog_common_margin_left_right);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRoot.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.leftMargin = margin;
                    layoutParams.rightMargin = margin;
                    mRoot.setLayoutParams(layoutParams);
                }
            });
        }else{
            mRoot.post(new Runnable() {
                @Override
                public void run() {
                    int margin = getResources().getDimensionPixelOffset(R.dimen.dialog_common_margin_left_right);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRoot.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.leftMargin = margin;
                    layoutParams.rightMargin = margin;
                    mRoot.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on mRoot also arrive here but match no case.
        switch (v.getId()) {
            case R.id.tv_positive:
                // The mode check keeps a callback from firing for a button the mode hides.
                if (mPositiveCallback != null && mMode != Mode.NEGATIVE) {
                    mPositiveCallback.onClick(v, this);
                }
                break;
            case R.id.tv_negative:
                if (mNegativeCallback != null && mMode != Mode.POSITIVE) {
                    mNegativeCallback.onClick(v, this);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key event unconsumed, so the dialog's default handling,
        // such as back cancelling it, still applies.
        return false;
    }

    public enum Mode {
        BOTH_BUTTON, NEGATIVE, POSITIVE
    }

    /**
     * Receives the tapped view and the dialog, so the callback can dismiss the dialog itself.
     */
    public interface OnClickListener {
        void onClick(View v, DialogFragment dialog);
    }

    /**
     * Each setter returns the builder for chaining. build can be called repeatedly, and each call
     * gives a new dialog with the current values.
     */
    public static class Builder {

        private String mTitle;

        private String mContent;

        private OnClickListener mPositiveCallback;

        private OnClickListener mNegativeCallback;

        private Mode mMode = Mode.BOTH_BUTTON;

        /**
         * Default button texts are read from resources when the builder is constructed, so the
         * application context must already be available.
         */
        private String mPositiveText = AppContextUtil.getString(R.string.btn_confirm);

        private String mNegativeText = AppContextUtil.getString(R.string.btn_cancel);

        private DialogInterface.OnCancelListener mOnCancelListener;

        public Builder positive(OnClickListener callback) {
            this.mPositiveCallback = callback;
            return this;
        }

        public Builder negative(OnClickListener callback) {
            this.mNegativeCallback = callback;
            return this;
        }

        public Builder cancel(DialogInterface.OnCancelListener onCancelListener){
            this.mOnCancelListener = onCancelListener;
            return this;
        }


        /**
         * Sets the callback and replaces the default button text; the one-argument form keeps the
         * default text.
         */
        public Builder positive(OnClickListener callback, String text) {
            positive(callback);
            this.mPositiveText = text;
            return this;
        }

        public Builder negative(OnClickListener callback, String text) {
            negative(callback);
            this.mNegativeText = text;
            return this;
        }

        public Builder title(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder content(String content) {
            this.mContent = content;
            return this;
        }

        public Builder mode(Mode mode) {
            this.mMode = mode;
            return this;
        }

        /**
         * The dialog's private fields are written directly, which Java allows because Builder is
         * nested in AlertDialog.
         */
        public AlertDialog build() {
            AlertDialog dialog = new AlertDialog();
            dialog.mTitle = mTitle;
            dialog.mContent = mContent;
            dialog.mPositiveCallback = mPositiveCallback;
            dialog.mNegativeCallback = mNegativeCallback;
            dialog.mMode = mMode;
            dialog.mPositiveText = mPositiveText;
            dialog.mNegativeText = mNegativeText;
            dialog.mOnCancelListener = mOnCancelListener;
            return dialog;
        }
    }
}
