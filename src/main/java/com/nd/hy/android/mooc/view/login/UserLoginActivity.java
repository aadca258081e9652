/*
 * Runs the login screen: it validates the account and password, checks the network, asks for a
 * picture verification code when one is pending, and loads per-account settings into Config
 * through UserManager.getLoginInfo. It then calls UserManager.login, fetches the user record and
 * either opens MainActivity, shows the info-improvement dialog, or reports the failure. Every
 * async step is wrapped by showLoadOrMessage, which locks the inputs and shows the spinner, and
 * hideLoader, which undoes it. A resize listener on the root layout works out whether the soft
 * keyboard is open and, through InputStateHandler, moves the login block and hides or shows the
 * bottom texts.
 */
package com.nd.hy.android.mooc.view.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.mooc.MoocApp;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.base.Config;
import com.nd.hy.android.mooc.data.model.LoginInfo;
import com.nd.hy.android.mooc.data.model.User;
import com.nd.hy.android.mooc.data.service.manager.UserManager;
import com.nd.hy.android.mooc.data.utils.DesUtil;
import com.nd.hy.android.mooc.view.base.BaseActivity;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.main.UmengUpdateHelper;
import com.nd.hy.android.mooc.view.widget.ResizeLayout;
import com.nd.hy.android.mooc.view.widget.ResizeRelativeLayout;
import com.nd.hy.android.umengtool.analytics.OnlineConfigAgent;

import rx.functions.Action1;

/**
 * As an OnLoginHelperListener, doLogin re-enters the login flow with a verification code and
 * onLoginSuccessCallBack finishes a successful login.
 */
public class UserLoginActivity extends BaseActivity implements OnLoginHelperListener {

    @InjectView(R.id.iv_logo)
    ImageView mIvLogo;

    @InjectView(R.id.btn_login)
    Button mBtnLogin;

    @InjectView(R.id.cet_login_idcard)
    CustomEditText mCetLoginIdcard;

    @InjectView(R.id.cet_login_password)
    CustomEditText mCetLoginPassword;

    @InjectView(R.id.rl_login)
    RelativeLayout mRlLogin;

    @InjectView(R.id.sv_content)
    ScrollView mSvContent;

    @InjectView(R.id.iv_loading_process)
    RelativeLayout mIvLoadingProcess;

    @InjectView(R.id.ll_login_operation)
    LinearLayout mLlLoginOperation;

    @InjectView(R.id.rl_root)
    ResizeRelativeLayout mRlRoot;

    @InjectView(R.id.tv_login_bottom_title)
    TextView mTvLoginBottomTitle;

    @InjectView(R.id.tv_login_bottom_tip)
    TextView mTvLoginBottomTip;

    /**
     * Bottom margin of the login block while the keyboard is open, read from a dimension resource
     * in initView.
     */
    private int mLoginMarginPopup;

    /**
     * Bottom margin while the keyboard is closed: 18% of the display height, set in initView.
     */
    private int mLoginMarginNormal;

    /** 登录Id输入框 */
    private View mLoginContentView;

    /** 登录Id输入框删除键 */
    private View mLoginDeleteView;

    /** 密码输入框 */
    private View mPasswordContentView;

    /** 密码删除键 */
    private View mPasswordDeleteView;

    /** 输入法状态处理器 */
    private InputStateHandler mInputStateHandler = null;

    /**
     * Main-thread handler that showSoftKeyBoard uses to delay showing the keyboard.
     */
    private Handler mHandler = new Handler();

    /**
     * Root height last taken as the keyboard-closed height; it starts at 0, so the first resize
     * always counts as keyboard closed.
     */
    private int maxHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Clears the session and any earlier verification image, so a stale image cannot force the
        // verification dialog in doLoginByUser.
        AuthProvider.INSTANCE.setSessionId(null);
        AuthProvider.INSTANCE.setPicVerifyImage(null);

        //初始化在线参数
        OnlineConfigAgent.getIntance(this).initOnlineConfigAgent();
        //检查更新
        new UmengUpdateHelper(this).doUpdateCheck(false);
        initView();
    }

    private void initView() {
        mLoginMarginPopup = this.getResources().getDimensionPixelOffset(R.dimen.login_operation_popup_margin);
        // Multiplying before dividing keeps integer precision: a 1920 px display gives 1920 * 18 /
        // 100 = 345 px.
        mLoginMarginNormal = getWindowManager().getDefaultDisplay().getHeight() * 18 / 100;

        mRlRoot.registerResizeListener(resizeListener);
        mTvLoginBottomTitle.setText(Config.INDEX_BOTTOM_TITLE);
        mTvLoginBottomTip.setText(Config.INDEX_BOTTOM_TIP);
        mIvLoadingProcess.setEnabled(false);
        mBtnLogin.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves focus to the password field before logging in, the same as pressing enter
                // in that field.
                mCetLoginPassword.setFocusable(true);
                mCetLoginPassword.setFocusableInTouchMode(true);
                mCetLoginPassword.requestFocus();
                mCetLoginPassword.requestFocusFromTouch();
                doLoginByUser(null);

            }
        });
        mRlLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background dismisses the keyboard.
                hideSoftKeyBoard();

            }
        });

        initEdit();
        // Keeps the keyboard closed on entry, even when bindOldVersionLog has given focus to the
        // password field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initEdit() {
        if (Config.NO_DIGITS) {
            mCetLoginIdcard.resetDigits(null);
        }

        // These inner edit and icon views are what showLoadOrMessage and hideLoader enable and
        // disable, and what the focus listeners show and hide.
        mLoginContentView = mCetLoginIdcard.findViewById(R.id.et_cet_edit);
        mLoginDeleteView = mCetLoginIdcard.findViewById(R.id.iv_cet_icon);

        mPasswordContentView = mCetLoginPassword.findViewById(R.id.et_cet_edit);
        mPasswordDeleteView = mCetLoginPassword.findViewById(R.id.iv_cet_icon);
        // Caps the password at 39 characters.
        mCetLoginPassword.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(39)});

        // 隐藏输入框的长按事件
        mPasswordContentView.setLongClickable(false);
        mCetLoginPassword.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        mCetLoginIdcard.getEditText().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Action 1 is ACTION_UP, so only the key release is consumed; it moves focus to
                // the password field once per press.
                if ((i == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == 1)) {
                    mCetLoginPassword.getEditText().requestFocus();
                    return true;
                }
                return false;
            }
        });
        mCetLoginIdcard.setEditTextFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The delete icon is visible only while the field has focus and holds text.
                if (!hasFocus || mCetLoginIdcard.getEditText().length() == 0) {
                    mLoginDeleteView.setVisibility(View.INVISIBLE);
                } else {
                    mLoginDeleteView.setVisibility(View.VISIBLE);
                }
            }
        });
        mCetLoginPassword.setEditTextFocusChangedListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus || mCetLoginPassword.getEditText().length() == 0) {
                    mPasswordDeleteView.setVisibility(View.INVISIBLE);
                } else {
                    mPasswordDeleteView.setVisibility(View.VISIBLE);
                }
            }
        });
        mPasswordContentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Enter released in the password field starts the login with no verification code.
                if ((i == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == 1)) {
                    mCetLoginPassword.setFocusable(true);
                    mCetLoginPassword.setFocusableInTouchMode(true);
                    mCetLoginPassword.requestFocus();
                    mCetLoginPassword.requestFocusFromTouch();
                    doLoginByUser(null);

                    return true;
                }
                return false;
            }
        });

        bindOldVersionLog();
    }

    // 获取以前帐号并绑定到文本框
    private void bindOldVersionLog() {
        // Prefills the account saved by onLoginSuccessCallBack; when there is one, focus goes to
        // the password field, so the account's delete icon is hidden.
        String oldAccount = AuthProvider.INSTANCE.getLastUserAccount();
        mCetLoginIdcard.setText(oldAccount);
        if (!TextUtils.isEmpty(oldAccount)) {
            mCetLoginPassword.requestFocus();
            mLoginDeleteView.setVisibility(View.INVISIBLE);
        }
    }

    private void userLogin(String verifyCode) {
        // The account is trimmed and the password is sent as typed; the result goes to
        // onUserLoginResult and errors go to onUserLoginError.
        bind(UserManager.login(mCetLoginIdcard.getContentText().trim(), mCetLoginPassword.getContentText(),
                        verifyCode)).subscribe(this::onUserLoginResult, this::onUserLoginError);
    }

    /**
     * list[0] non-empty means success, so the inputs stay locked while the user record loads;
     * otherwise list[1] holds the server message. A null list changes nothing.
     */
    void onUserLoginResult(String[] list) {
        if (list != null) {
            String reeltime = list[0];
            if (!TextUtils.isEmpty(reeltime)) {
                showLoadOrMessage();
                getUserInfo();
            } else {
                String mes = list[1];
                showMessage(mes);
                String imageCode = AuthProvider.INSTANCE.getPicVerifyImage();
                boolean isVerify = AuthProvider.INSTANCE.isVerifyCodeError();
                // The verification dialog opens only if an image is held, the verify-error flag is
                // set and the message is exactly that text; any other failure just unlocks the
                // inputs.
                if (!TextUtils.isEmpty(imageCode) && isVerify && "无效验证码".equals(mes)) {
                    showVerifyDialog();
                } else {
                    hideLoader();
                }
            }
        }
    }

    /**
     * Errors only unlock the inputs; no message is shown here.
     */
    void onUserLoginError(Throwable error) {
        hideLoader();
    }

    /**
     * 功能描述：根据用户录入登录信息进行登录
     */
    private void doLoginByUser(final String verifyCode) {
        // Order matters: validate, hide the keyboard, lock the UI, check the network, enforce the
        // verification code, then fetch the login info. Every early exit after locking unlocks
        // again.
        if (!checkInput()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCetLoginPassword.getEditText().getWindowToken(), 0);
        showLoadOrMessage();

        if (!readySession(true)) {
            hideLoader();
            return;
        }
        String verifyImage = AuthProvider.INSTANCE.getPicVerifyImage();
        // The button and enter key pass null, so while an image is pending they open the dialog
        // instead; a non-null code arrives only through doLogin.
        if (!TextUtils.isEmpty(verifyImage) && TextUtils.isEmpty(verifyCode)) {
            showVerifyDialog();
            return;
        }
        bind(UserManager.getLoginInfo(mCetLoginIdcard.getContentText().trim())).subscribe(new Action1<LoginInfo>() {
            @Override
            public void call(LoginInfo result) {
                if (result != null) {
                    try {
                        // Config gets the solution, client id and decrypted client secret before
                        // userLogin starts. If any of these throws, the exception is printed and
                        // userLogin is skipped.
                        Config.setSolution(result.getSolution());
                        Config.setClientId(result.getAppId());
                        Config.setAppClient(DesUtil.decrypt(result.getClientSecret(), "YOUR_DES_KEY"));
                        userLogin(verifyCode);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideLoader();
                } else {
                    hideLoader();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoader();
            }
        });

    }

    private void getUserInfo() {
        // The user id from AuthProvider is sent as a string. A null user shows the retry message,
        // and an error goes through afterLogin(null), which shows the not-effective message.
        bind(UserManager.catchUserInfo2(String.valueOf(AuthProvider.INSTANCE.getUserId())))
        .subscribe(new Action1<User>() {
            @Override
            public void call(User result) {
                if (result == null) {
                    showMessage(R.string.login_fail_and_retry);
                    hideLoader();
                } else {
                    afterLogin(result);

                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                afterLogin(null);
            }
        });
    }

    /**
     * Unlocks the inputs before the verification dialog opens.
     */
    private void showVerifyDialog() {
        hideLoader();
        FragmentManager fm = getSupportFragmentManager();
        LoginVerifyDialog fragment = LoginVerifyDialog.newInstance();
        fragment.show(fm, LoginVerifyDialog.TAG);
    }

    /**
     * 功能描述：检查输入信息合法性
     *
     * @return true if valid, else false
     */
    private boolean checkInput() {
        // The account is checked first and the password only if the account passes; the first
        // failure shows its message and focuses that field.
        boolean returnBoolean = false;
        final String account = mCetLoginIdcard.getContentText();
        final String password = mCetLoginPassword.getContentText();

        String msg = AccountValidator.validLoginUsername(account);
        if (msg != null) {
            // A whitespace-only account is also cleared so the user starts again with an empty
            // field.
            if (msg.equals("账号不能只输入空格")) {
                mCetLoginIdcard.getEditText().getText().clear();
            }
            showMessage(msg);
            mCetLoginIdcard.getEditText().requestFocus();
        } else {
            msg = AccountValidator.validLoginPassword(password);
            if (null != msg) {
                showMessage(msg);
                mCetLoginPassword.getEditText().requestFocus();
            } else {
                returnBoolean = true;
            }
        }
        return returnBoolean;
    }

    /**
     * Disables the button and both fields with their icons, and swaps the button for the spinner;
     * hideLoader reverses every step.
     */
    private void showLoadOrMessage() {
        mBtnLogin.setEnabled(false);
        mPasswordContentView.setEnabled(false);
        mPasswordDeleteView.setEnabled(false);
        mLoginContentView.setEnabled(false);
        mLoginDeleteView.setEnabled(false);
        mBtnLogin.setVisibility(View.GONE);
        mIvLoadingProcess.setVisibility(View.VISIBLE);

    }

    private void hideLoader() {
        mBtnLogin.setEnabled(true);
        mPasswordContentView.setEnabled(true);
        mPasswordDeleteView.setEnabled(true);
        mLoginContentView.setEnabled(true);
        mLoginDeleteView.setEnabled(true);
        mBtnLogin.setVisibility(View.VISIBLE);
        mIvLoadingProcess.setVisibility(View.GONE);

    }

    /**
     * 检查网络状态，未联网时提示并恢复登录按钮
     *
     * @param isLogin 是否为登录状态
     * @return 是否可以继续登录
     */
    private boolean readySession(boolean isLogin) {

        // When offline it shows a message, unlocks the inputs and returns false, which makes
        // doLoginByUser stop.
        if (!NetStateManager.onNet(false)) {

            showMessage("请在联网后进行登录");
            hideLoader();

            return false;
        }

        return true;
    }

    @Override
    protected void onStop() {
        // Hides the keyboard only when the input manager is active and some view has focus,
        // because getCurrentFocus can be null.
        InputMethodManager inputMananger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMananger.isActive() && getCurrentFocus() != null) {
            inputMananger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }

        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 保存此登录数据
        outState.putBoolean("tempUser", true);
        outState.putString("userName", mCetLoginIdcard.getContentText());
        outState.putString("password", mCetLoginPassword.getContentText());

    }

    @Override
    public void onLoginSuccessCallBack() {
        // Stores the trimmed account so bindOldVersionLog can prefill it next time, then opens
        // MainActivity and finishes this screen.
        hideLoader();
        showMessage(R.string.login_success);
        String account = mCetLoginIdcard.getContentText().trim();
        AuthProvider.INSTANCE.setLastUserAccount(account);
        nav().to(MainActivity.class).with(new Bundle()).thenFinish().go();
    }

    @Override
    public void doLogin(String verifyCode) {
        doLoginByUser(verifyCode);
    }

    @ReceiveEvents(name = { "improveUserInfo" })
    public void onReceivedImproveUserInfo(Boolean result) {
        // Clears the sticky event so it is not delivered again. True reloads the user record;
        // false logs out and unlocks the inputs.
        EventBus.clearStickyEvents("improveUserInfo");
        if (result) {
            getUserInfo();
        } else {
            AuthProvider.INSTANCE.logout();
            hideLoader();
        }

    }

    /**
     * A null user shows not-effective and status 1 shows forbidden. An empty or null id card opens
     * the improvement dialog, whose result comes back as the improveUserInfo event. Any other user
     * completes the login.
     */
    private void afterLogin(User result) {
        if (result == null) {
            hideLoader();
            showMessage(R.string.login_account_not_effective);
            return;
        }
        if (result.getStatus() == 1) {
            hideLoader();
            showMessage(R.string.login_account_forbidden);
        } else {
            String idcard = result.getIdCard();
            if (idcard == null || idcard.length() == 0) {
                showUinfoImproveDialog(result);
                return;
            }
            onLoginSuccessCallBack();
        }

    }

    /**
     * Reuses a single InputStateHandler, created on the first resize.
     */
    private ResizeLayout.OnResizeListener resizeListener = new ResizeLayout.OnResizeListener() {
        @Override
        public void onResizeDo(int w, int h, int oldw, int oldh) {
            if (null == mInputStateHandler) {
                mInputStateHandler = new InputStateHandler();
            }
            // Heights within 150 px of maxHeight count as keyboard closed and become the new
            // maxHeight. From 1800, 1700 gives 1700 < 1850, so the layout stays normal and
            // maxHeight becomes 1700; then 1000 gives 1700 < 1150 false, so the keyboard counts as
            // open.
            if (maxHeight < h + 150) {
                maxHeight = h;
                mInputStateHandler.sendEmptyMessage(1);
            } else {
                mInputStateHandler.sendEmptyMessage(-1);
            }

        }
    };

    /**
     * 功能描述：弹起键盘时改变登录操作区和底部提示信息
     */
    class InputStateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 means keyboard closed and -1 means keyboard open.
            if (msg.what >= 0) {
                // 改变登录操作区位置，显示底部提示信息
                changeLoginOperationMargin(false);
                mTvLoginBottomTitle.setVisibility(View.VISIBLE);
                mTvLoginBottomTip.setVisibility(View.VISIBLE);
            } else {
                // 改变登录操作区位置，不显示底部提示信息
                changeLoginOperationMargin(true);
                mTvLoginBottomTitle.setVisibility(View.GONE);
                mTvLoginBottomTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 功能描述：根据键盘是否弹起，改变登录操作区的位置
     */
    private void changeLoginOperationMargin(boolean larger) {
        // The cast assumes the block's parent is a RelativeLayout; any other parent would throw
        // ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLlLoginOperation.getLayoutParams();
        if (larger) {

            // Keyboard open: uses the popup margin from resources.
            lp.bottomMargin = mLoginMarginPopup;
        } else {

            lp.bottomMargin = mLoginMarginNormal;
        }
        mLlLoginOperation.setLayoutParams(lp);
    }

    /**
     * 基本信息完善弹层
     * 
     * @param user 需要完善信息的用户
     */
    private void showUinfoImproveDialog(User user) {
        // Unlocks the inputs before the dialog opens so the screen is usable once it closes.
        hideLoader();
        UinfoImproveDialog fragment = UinfoImproveDialog.newInstance(user);
        fragment.show(getSupportFragmentManager(), UinfoImproveDialog.TAG);
    }

    private void showSoftKeyBoard() {
        // Waits 250 ms before asking the input manager to show the keyboard for the account field.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.showSoftInput(mCetLoginIdcard, 0);
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }, 250);

    }

    public void hideSoftKeyBoard() {
        // The null check covers calls made before the views are injected.
        if (mCetLoginPassword != null) {
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(mCetLoginPassword.getEditText().getWindowToken(), 0);
            }
        }
    }

    /**
     * 功能描述：按手机返回键的处理方法
     */
    @Override
    public void onBackPressed() {
        // Back exits the whole app through MoocApp.exitApp rather than just closing this screen.
        MoocApp.exitApp();
    }
}
