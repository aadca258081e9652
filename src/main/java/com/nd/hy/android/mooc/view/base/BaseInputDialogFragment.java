/*
 * Base input dialog, placed at the bottom by default, with a 400-character limit, a
 * remaining-count label, and a commit button with a busy spinner. After creation it restores draft
 * text. On activity creation it focuses the field and sizes the window, and 100 ms later it opens
 * the keyboard and fits the height. Each text change trims overflow, resizes the window and
 * refreshes the count and button. Commit hides the keyboard and locks the form before calling
 * sendRequest, and subclasses call resetCommitButton to unlock it. Showing the dialog posts
 * pauseVideo and dismissing it posts playVideo.
 */
package com.nd.hy.android.mooc.view.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseDialogFragment;
import com.nd.hy.android.mooc.view.util.ViewUtil;

public abstract class BaseInputDialogFragment extends BaseDialogFragment implements TextWatcher, View.OnClickListener {

    @InjectView(R.id.et_add)
    EditText      etInput;
    @InjectView(R.id.btn_commit)
    Button        btnCommit;
    @InjectView(R.id.tv_page)
    TextView      tvPage;
    @InjectView(R.id.pb_progressbar)
    ProgressBar   pbLoading;

    public static final String CACHE_IDENTIFIER = "discuss_note_cache";
    public static final String CACHE_KEY_DISCUSS = "content_note";
    public static final String CACHE_KEY_DISCUSS_REPLY = "content_quiz_reply";
    public static final String CACHE_KEY_NOTE = "content_quiz";
    protected       boolean    isSuccess        = false;
    /**
     * Cap enforced in onTextChanged and used for the remaining-count label.
     */
    final           int        MAX_LENGTH       = 400;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle must run here, before the dialog is built, for the frameless style to apply.
        super.onCreate(savedInstanceState);
        //设置样式
        setStyle(STYLE_NO_FRAME, R.style.DiscussAddDialogStyle);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowNoAnim;
    }

    @Override
    protected
    int getLayoutId() {
        return R.layout.fragment_discuss_add;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // A null draft becomes empty text. The label and button are set from the restored text, so
        // a restored draft can be committed at once.
        btnCommit.setOnClickListener(this);
        etInput.setHint(getInputHint());
        String content = getHistoryContent();
        etInput.setText(content == null ? "" : content);
        setLengthTip(etInput.getText().toString());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Focus lets the delayed showSoftInput below open the keyboard for this field.
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();
        etInput.addTextChangedListener(this);

        setAttributes();

        // Both runnables fire 100 ms after posting. The keyboard one skips if the fragment has no
        // activity by then, and setDialogHeight makes its own null checks.
        etInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(etInput, 0);
                }
            }
        }, 100);

        etInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                setDialogHeight();
            }
        }, 100);
    }

    /**
     * 0 means full screen width in setAttributes; any other value is used as the width in pixels.
     */
    protected int getDialogWidth() {
        return 0;
    }

    protected String getInputHint() {
        return "请输入内容";
    }

    protected String getHistoryContent() {
        return "";
    }

    /**
     * Returns the trimmed text; onClick passes the untrimmed text to request.
     */
    protected String getContent() {
        return etInput.getText().toString().trim();
    }

    protected abstract void sendRequest(String content);

    /**
     * Gravity applied to the window in setAttributes.
     */
    protected int getDialogLocation() {
        return Gravity.BOTTOM;
    }

    private void setDialogHeight() {
        // Returns without change when the fragment is detached or has no dialog window, since this
        // also runs from a delayed post.
        if (getActivity() == null || getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int minHeight = BaseInputDialogFragment.dip2px(getActivity(), 45);
        int maxHeight = BaseInputDialogFragment.dip2px(getActivity(), 250);

        // Height grows by one text size per line after the first. Example at density 2 with 40 px
        // text: min 90, max 500. Three lines give 2*40+90 = 170 px; fifteen lines give 650, capped
        // to 500.
        lp.height = (int) ((etInput.getLineCount() - 1) * etInput.getTextSize()) + minHeight;
        if (lp.height < minHeight) {
            lp.height = minHeight;
        }else if(lp.height > maxHeight){
            lp.height = maxHeight;
        }
        dialogWindow.setAttributes(lp);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds half up: 45 dp at density 1.5 gives 67.5 + 0.5 = 68 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void setAttributes() {
        // Initial size: width comes from getDialogWidth or the screen width, and height is one 45
        // dp row until setDialogHeight adjusts it.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(getDialogLocation());

        getDialog().setCanceledOnTouchOutside(true);
        if (getDialogWidth() == 0) {
            lp.width = ViewUtil.getDisplayMetrics(getActivity()).widthPixels;
        } else {
            lp.width = getDialogWidth();
        }
        lp.height = BaseInputDialogFragment.dip2px(getActivity(), 45);

        dialogWindow.setAttributes(lp);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text over 400 characters, for example 405 after a paste, is cut to the first 400 and the
        // cursor is moved to the end. That setText fires the watcher again, now under the limit.
        int length = etInput.getText().toString().length();
        if (length > MAX_LENGTH) {
            etInput.setText(etInput.getText().toString().substring(0, MAX_LENGTH));
            etInput.setSelection(etInput.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        setDialogHeight();
        setLengthTip(etInput.getText().toString());
    }

    /**
     * Blank or whitespace-only text disables the button and clears the label. Otherwise the label
     * shows the characters left; for example, 350 typed shows 50.
     */
    private void setLengthTip(String content) {
        if (content.trim().length() == 0) {
            btnCommit.setEnabled(false);
            tvPage.setText("");
        } else {
            tvPage.setText(MAX_LENGTH - content.length() + "");
            btnCommit.setEnabled(content.trim().length() > 0 && content.length() <= MAX_LENGTH);
        }
    }

    @Override
    public void onClick(final View v) {
        // The clicked view is disabled at once, so a second tap cannot send twice.
        hideSoftKeyBoard(); // 隐藏软键盘
        v.setEnabled(false);
        final String content = etInput.getText().toString();
        request(content);
    }

    // 隐藏键盘
    public void hideSoftKeyBoard() {
        if (etInput != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
    }

    /**
     * Locks the form: the spinner shows, the button is blank and disabled, the field is disabled
     * and outside taps no longer cancel. resetCommitButton reverses each step.
     */
    protected void request(final String content) {
        pbLoading.setVisibility(View.VISIBLE);
        btnCommit.setText("");
        btnCommit.setEnabled(false);
        etInput.setEnabled(false);
        getDialog().setCanceledOnTouchOutside(false);
        sendRequest(content);
    }

    // 重置确认按钮状态
    protected void resetCommitButton() {
        pbLoading.setVisibility(View.GONE);
        btnCommit.setText(R.string.discuss_add);
        // The button is re-enabled only if the field still holds non-blank text.
        btnCommit.setEnabled(etInput.getText().toString().trim().length() != 0 );
        etInput.setEnabled(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with playVideo in onDismiss, so video listeners pause while the dialog is shown.
        EventBus.postEvent("pauseVideo");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.postEvent("playVideo");
    }
}
