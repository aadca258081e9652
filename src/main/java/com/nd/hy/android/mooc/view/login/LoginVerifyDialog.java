/*
 * Dialog that shows an image verification code during login and collects the user's answer. When
 * the activity is created, it decodes a Base64 image cached by the auth provider, or requests a
 * new one when none is cached. Tapping the image or the reload text requests another. Confirming a
 * non-empty code passes it to the host activity's doLogin when that activity implements
 * OnLoginHelperListener, then dismisses the dialog. During a request the loading layout replaces
 * the image, and a failed request swaps the image for a reload text.
 */
package com.nd.hy.android.mooc.view.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.util.code.Base64Helper;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseDialogFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.service.manager.UserManager;

import rx.functions.Action1;

/**
 * 验证码
 */
public class LoginVerifyDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = LoginVerifyDialog.class.getSimpleName();
    /**
     * Filled by the generated view injector from the dialog_verify_code layout. The fields are
     * package-private so that class can assign them directly.
     */
    @InjectView(R.id.tv_title)
    TextView          mTvTitle;
    @InjectView(R.id.iv_verify_code)
    ImageView         mIvVerifyCode;

    @InjectView(R.id.lv_loading_icon_layout)
    RelativeLayout    mLvLoadingIconLayout;
    @InjectView(R.id.tv_reload_verify_img)
    TextView          mTvReloadVerifyImg;
    @InjectView(R.id.cet_verify_code)
    CustomEditText    mCetVerifyCode;
    @InjectView(R.id.btn_cancel)
    Button            mBtnCancel;
    @InjectView(R.id.btn_confirm)
    Button            mBtnConfirm;
    @InjectView(R.id.pb_loading)
    ProgressBar       mPbLoading;

    /**
     * @return LoginVerifyDialog
     */
    public static LoginVerifyDialog newInstance() {
        LoginVerifyDialog fragment = new LoginVerifyDialog();
        Bundle args = new Bundle();
        // An empty argument bundle is attached; the dialog reads no arguments itself.
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the platform dialog frame, so the look comes from
        // R.style.CustomDlg.
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String strBase64 = AuthProvider.INSTANCE.getPicVerifyImage();
        // A missing cached image, or an image view that has not been injected, triggers a new
        // request instead of decoding.
        if (TextUtils.isEmpty(strBase64) || mIvVerifyCode == null) {
            startLoginSessionInitialization();
            return;
        }
        Bitmap bitmap = Base64Helper.stringtoBitmap(strBase64);
        mIvVerifyCode.setImageBitmap(bitmap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_verify_code;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // All four clickable views share this dialog as their listener and are told apart by id in
        // onClick. The reload text starts hidden.
        mIvVerifyCode.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mTvReloadVerifyImg.setOnClickListener(this);

        mTvReloadVerifyImg.setVisibility(View.GONE);
        mIvVerifyCode.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String verifyCode = mCetVerifyCode.getEditTextInput();
                if (TextUtils.isEmpty(verifyCode)) {
                    showMessage(R.string.login_verifycode_tip);
                } else {
                    // Without a host activity that implements the listener, the code is dropped
                    // and the dialog stays open.
                    if ((null != getActivity()) && (getActivity() instanceof OnLoginHelperListener)) {
                        OnLoginHelperListener onLoginHelperListener = ((OnLoginHelperListener) getActivity());
                        onLoginHelperListener.doLogin(verifyCode);
                        dismiss();
                    }
                }

                break;
            case R.id.btn_cancel:

                dismiss();
                break;
            // Tapping the image fetches a new one, the same as tapping the reload text.
            case R.id.iv_verify_code:
                startLoginSessionInitialization();
                break;

            case R.id.tv_reload_verify_img:
                startLoginSessionInitialization();
                break;
            default:
                break;
        }

    }

    /**
     * Requests a new verification image from UserManager, passing the observable through bind
     * before subscribing. The request is made only when NetStateManager reports a connection;
     * otherwise a message asks the user to connect first.
     */
    private void startLoginSessionInitialization() {
        if (NetStateManager.onNet2()) {
            showLoader();
            mIvVerifyCode.setVisibility(View.GONE);
            mTvReloadVerifyImg.setVisibility(View.GONE);
            bind(UserManager.refreshVerifyImageSync()).subscribe(new Action1<String[]>() {
                @Override
                public void call(String[] strings) {
                    // The result array holds the Base64 image at index 0 and a message at index 1.
                    // A null array changes nothing, so the loading layout stays visible.
                    if (strings != null) {
                        String imgStr = strings[0];
                        if (!TextUtils.isEmpty(imgStr)) {
                            Bitmap bitmap = Base64Helper.stringtoBitmap(imgStr);
                            mIvVerifyCode.setImageBitmap(bitmap);
                            mIvVerifyCode.setVisibility(View.VISIBLE);
                            mLvLoadingIconLayout.setVisibility(View.GONE);
                        } else {
                            mLvLoadingIconLayout.setVisibility(View.GONE);
                            mTvReloadVerifyImg.setVisibility(View.VISIBLE);
                            mIvVerifyCode.setVisibility(View.GONE);

                            String msg = strings[1];
                            // An empty message shows the load-error text and removes the click
                            // listener. A non-empty message shows the network-error text and
                            // restores this dialog as the listener, so the user can tap to retry.
                            if (TextUtils.isEmpty(msg)) {
                                mTvReloadVerifyImg.setText(getResources().getString(R.string.login_hint_verify_load_error));
                                mTvReloadVerifyImg.setOnClickListener(null);
                            } else {
                                mTvReloadVerifyImg.setText(getResources().getString(R.string.login_hint_verify_net_error));
                                mTvReloadVerifyImg.setOnClickListener(LoginVerifyDialog.this);
                            }
                        }
                    }

                }
            }, new Action1<Throwable>() {

                @Override
                public void call(Throwable t) {
                    // Any error shows the load-error text with tapping disabled, so the user
                    // cannot retry from the reload text.
                    mTvReloadVerifyImg.setVisibility(View.VISIBLE);
                    mIvVerifyCode.setVisibility(View.GONE);
                    mTvReloadVerifyImg.setOnClickListener(null);
                    mTvReloadVerifyImg.setText(getResources().getString(R.string.login_hint_verify_load_error));
                }
            });
        } else {
            showMessage("请联网后进行登陆");
        }

    }

    private void showLoader() {
        mLvLoadingIconLayout.setVisibility(View.VISIBLE);
        mIvVerifyCode.setVisibility(View.GONE);
    }
}
