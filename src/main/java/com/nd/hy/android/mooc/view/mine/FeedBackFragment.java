/*
 * Feedback screen where the user types feedback text and a contact, then submits them through
 * CommonManager.sendFeedback while a progress bar replaces the submit button. afterCreate calls
 * bindView, which sets input limits and listeners and then restores a draft from SharedPrefCache
 * under keys suffixed with the current user id; onStop saves the draft again. The contact field
 * falls back to a text built from the cached user's email and/or phone. After a successful send,
 * mIsClearData makes the saves write empty values, and the phone layout closes the activity. On
 * failure the controls are re-enabled for another try. mTablet, from BaseFragment, chooses between
 * tablet and phone behaviour for the back control and after success.
 */
package com.nd.hy.android.mooc.view.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.User;
import com.nd.hy.android.mooc.data.service.manager.CommonManager;
import com.nd.hy.android.mooc.view.widget.InputContentET;

import rx.functions.Action1;

public class FeedBackFragment extends BaseFragment {

    @InjectView(R.id.tv_cancel)
    ImageView                     backBtn;
    @InjectView(R.id.umeng_fb_submit)
    TextView                      saveBtn;
    @InjectView(R.id.umeng_fb_content)
    InputContentET                userReplyContentEdit;

    @InjectView(R.id.et_feedback_email)
    CustomEditText                mContactEdt;

    @InjectView(R.id.pb_submitting)
    ProgressBar                   mPbSubmitting;

    /**
     * Built in initUserInfo. It stays "" when no user is cached or both email and phone are empty.
     * onSaveFeedbackData does not store a contact equal to it.
     */
    private String                mContentDefault = "";
    /**
     * Set only after a successful submit and never reset here, so every later save, including the
     * one from onStop, writes empty strings.
     */
    private boolean               mIsClearData    = false;

    public void initHeader() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_feedback;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        bindView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving on every stop keeps an unsent draft after the fragment is stopped.
        onSaveFeedbackData();
    }

    protected void bindView() {

        initHeader();
        // The contact input is capped at 100 characters.
        mContactEdt.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
        // Runs before the default is written so mContentDefault is filled; onRestoreFeedbackData
        // at the end of bindView may then replace it with a saved contact.
        initUserInfo();
        mContactEdt.setText(mContentDefault);

        if (mTablet) {
            backBtn.setVisibility(View.INVISIBLE);
        }
        else {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        userReplyContentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(InputContentET.DEFAULT_LENGTH) });

        userReplyContentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // 提交按钮的点亮和变灰
                if (s.length() > 0) {
                    saveBtn.setEnabled(true);
                }
                else {
                    saveBtn.setEnabled(false);

                }

            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = userReplyContentEdit.getEditableText().toString().trim();

                // 必须输入反馈内容
                if (TextUtils.isEmpty(content)) {
                    showMessage(R.string.feedback_content_not_allowed);
                    userReplyContentEdit.requestFocus();
                }
                else {
                    // The contact is not trimmed, unlike the content, so a contact made only of
                    // spaces passes the emptiness check.
                    String contact = mContactEdt.getEditText().getText().toString();

                    // 必须输入联系方式
                    if (TextUtils.isEmpty(contact)) {
                        showMessage(R.string.feedback_contact_not_allowed);
                        mContactEdt.requestFocus();

                    }
                    else {
                        // Both inputs are disabled while the request is in flight; the success and
                        // error callbacks of sendFeedback each re-enable them.
                        userReplyContentEdit.setEnabled(false);
                        mContactEdt.setEnabled(false);

                        sendFeedback(contact, content);

                        // 展示“提交中”等待条并隐藏“提交”按钮
                        mPbSubmitting.setVisibility(View.VISIBLE);
                        saveBtn.setVisibility(View.GONE);

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(userReplyContentEdit.getWindowToken(), 0);
                        }
                    }
                }
            }
        });

        // Restoring runs after the TextWatcher is attached, so a restored non-empty draft also
        // enables the submit button.
        onRestoreFeedbackData();
    }

    private void initUserInfo() {
        // The cached user is looked up with the current user id converted to a string.
        User user = User.loadFromCache(String.valueOf(AuthProvider.INSTANCE.getUserId()), false);
        if (user != null) {
            String email = user.getEmail();
            String phone = user.getPhone();
            if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(phone)) {
                // 手机客户
                mContentDefault = String.format(getString(R.string.feedback_phone), phone);
            }
            else if (!TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)) {
                // 邮箱客户
                mContentDefault = String.format(getString(R.string.feedback_email), email);
            }
            else if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(phone)) {
                // 邮箱和手机都有
                mContentDefault = String.format("邮箱：%s, 手机：%s", email, phone);
            }
        }

    }

    private void sendFeedback(final String contact, final String content) {

        // The request is wrapped with BaseFragment's bind before subscribing. The first action
        // handles the reply string. The second action restores the progress bar, button and inputs
        // so the user can resubmit, and shows no message.
        bind(CommonManager.sendFeedback(contact, content)).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                afterCommitFeedback(getString(R.string.feedback_success));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mPbSubmitting.setVisibility(View.GONE);
                saveBtn.setVisibility(View.VISIBLE);
                userReplyContentEdit.setEnabled(true);
                mContactEdt.setEnabled(true);


            }
        });
    }


    private void afterCommitFeedback(String message) {
        mPbSubmitting.setVisibility(View.GONE);
        saveBtn.setVisibility(View.VISIBLE);
        userReplyContentEdit.setEnabled(true);
        mContactEdt.setEnabled(true);
        if (!mTablet) {
            // The Handler is created on the calling thread, so the finish runs on that thread's
            // looper 200 ms later, and only in the phone layout.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {

                @Override
                public void run() {
                    getActivity().finish();
                }
            }, 200);
        }
        else {
            // 反馈成功后自动清除之前的反馈内容
            userReplyContentEdit.getEditableText().clear();
        }

        // Setting the flag before saving makes this save store an empty contact and content in
        // place of the draft.
        mIsClearData = true;
        onSaveFeedbackData();

        showMessage(message);

    }

    public boolean contactValidation(String str) {

        String regexEmail = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
        String regexPhone = "([0-9])+";

        return str.matches(regexEmail) || str.matches(regexPhone);
    }

    /**
     * Keys are "contact" or "content" followed by the user id, so each account keeps its own draft
     * in a prefs store named after this class.
     */
    public void onSaveFeedbackData() {

        String contact = mContactEdt.getContentText();
        String content = userReplyContentEdit.getText().toString().trim();

        if (mIsClearData) {
            contact = "";
            content = "";
        }

        SharedPrefCache<String, String> pref = new SharedPrefCache<String, String>(getActivity(), FeedBackFragment.class.getName(), String.class);

        // A contact equal to the auto-built default is not written. If the user leaves the default
        // "x" unchanged, no contact is stored this time, and restore shows "x" again through the
        // empty fallback.
        if (!contact.equals(mContentDefault)) {
            pref.put("contact" + String.valueOf(AuthProvider.INSTANCE.getUserId()), contact);
        }

        pref.put("content" + String.valueOf(AuthProvider.INSTANCE.getUserId()), content);
    }

    private void onRestoreFeedbackData() {

        SharedPrefCache<String, String> pref = new SharedPrefCache<String, String>(getActivity(), FeedBackFragment.class.getName(), String.class);

        String contact = pref.get("contact" + String.valueOf(AuthProvider.INSTANCE.getUserId()));
        String content = pref.get("content" + String.valueOf(AuthProvider.INSTANCE.getUserId()));

        // An empty or missing saved contact falls back to mContentDefault.
        if (TextUtils.isEmpty(contact)) {
            mContactEdt.setText(mContentDefault);
        }
        else {
            mContactEdt.setText(contact);
        }

        userReplyContentEdit.setText(content);

    }

    /**
     * Runs on the "hideSoftInput" bus event. The checks skip hiding when the content field is not
     * injected or not attached to a window, since it then has no window token.
     */
    @ReceiveEvents(name = "hideSoftInput")
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && userReplyContentEdit != null && userReplyContentEdit.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(userReplyContentEdit.getWindowToken(), 0);
        }
    }
}
