/*
 * Launch screen that starts data migration services, then works out where the user goes next.
 * LoadingTask logs in with a passed session id, or else validates or renews the stored token, and
 * sets isGoMain and isOutTime. It then posts message 1 to mHandler, which either fetches the
 * user's info or waits out the minimum display time and jumps. judgeUserInfo logs out disabled
 * accounts, shows the info-completion dialog when the ID card is empty, or posts message 2 to
 * jump. The dialog's answer returns as the "improveUserInfo" event. When offline with a cached
 * user, the task goes straight to judgeUserInfo.
 */
package com.nd.hy.android.mooc.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.nd.hy.android.auth.utils.AccessTokenStatusEnum;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.base.Config;
import com.nd.hy.android.mooc.data.model.FuSoftEntry;
import com.nd.hy.android.mooc.data.model.User;
import com.nd.hy.android.mooc.data.service.manager.CommonManager;
import com.nd.hy.android.mooc.data.service.manager.UserManager;
import com.nd.hy.android.mooc.movedb.MoveOldDBService;
import com.nd.hy.android.mooc.util.MixedUtils;
import com.nd.hy.android.mooc.view.base.BaseActivity;
import com.nd.hy.android.mooc.view.login.UinfoImproveDialog;
import com.nd.hy.android.mooc.view.login.UserLoginActivity;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.resource.update.UpdateDBService;
import com.nd.hy.android.umengtool.analytics.OnlineConfigAgent;

import rx.Observable;

public class SplashActivity extends BaseActivity {

    private static final int LOADING_MIN_TIME = 1500;
    private static final String KEY_SESSION_ID = "sid";
    private static final String MOOC_INSTALL_STATUS = "mooc_install_status";
    /**
     * The key includes the user id, but as a static final it is computed once when the class
     * loads, using whatever id AuthProvider reports then.
     */
    private static final String USER_IS_INSTALL_GREATER_THAN_VER130 = "isNeedUpdateDownloadTask" + AuthProvider.INSTANCE.getUserId();

    @InjectView(R.id.tv_splash_bottom_title)
    TextView mTvSplashBottomTitle;
    @InjectView(R.id.tv_splash_bottom_tip)
    TextView mTvSplashBottomTip;
    @InjectView(R.id.iv_icon)
    ImageView mIvIcon;

    /**
     * isGoMain, isOutTime and startTime are written by LoadingTask and read later by mHandler,
     * doSleep and doJump.
     */
    private boolean isGoMain;
    private long startTime;
    private String mSessionId;
    private boolean isOutTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // 迁移旧数据库
        startService(new Intent(AppContextUtil.getContext(), MoveOldDBService.class));

        // 判断是否需要更新下载任务
        isNeedUpdateDownloadTask();

        mTvSplashBottomTitle.setText(Config.INDEX_BOTTOM_TITLE);
        mTvSplashBottomTip.setText(Config.INDEX_BOTTOM_TIP);

        if (mTablet) {
            resetIconSize();
        }

        //旧数据清理
        removeData();

        //加载远程参数
        loadRemoteParams();
        // Runs last, after the migration and update services have been started.
        init(savedInstanceState);

    }

    private void removeData() {//旧数据清理

        SharedPreferences sp = getSharedPreferences(MOOC_INSTALL_STATUS, MODE_PRIVATE);
        // The flag defaults to true, so old data is cleared only on the first launch after
        // install.
        boolean bFirstInstall = sp.getBoolean("firstInstall", true);
        if (bFirstInstall) {//清理过就不清理
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("firstInstall", false);
            // The flag is committed before clearing starts, so clearing is not retried on a later
            // launch even if it fails; its result and error are both ignored.
            editor.commit();
            Observable<Boolean> clearOldDataObservable = CommonManager.clearOldData();
            bind(clearOldDataObservable)
                    .subscribe(
                            result -> {

                            }, e -> {

                            }
                    );
        }
    }

    /**
     * 判断是否需要更新下载任务
     * 该更新只需要进行一次
     */
    private void isNeedUpdateDownloadTask() {

        SharedPreferences sp = getSharedPreferences(MOOC_INSTALL_STATUS, MODE_PRIVATE);
        boolean isInstallGreaterThanVer130 = sp.getBoolean(
                USER_IS_INSTALL_GREATER_THAN_VER130, true);// 默认值设置为true
        Ln.d("isInstallGreaterThanVer130: " + isInstallGreaterThanVer130);
        if (isInstallGreaterThanVer130) {
            // 修改标识，标识为false，下次进入应用就不用再进行此处理
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(USER_IS_INSTALL_GREATER_THAN_VER130, false);
            editor.apply();
            // 启动下载数据库更新服务
            startService(new Intent(AppContextUtil.getContext(), UpdateDBService.class));
        }

    }

    /**
     * 重设图标位置尺寸
     */
    private void resetIconSize() {
        int[] screenSizes = MixedUtils.getScreenDimention(this);
        ViewGroup.LayoutParams params = mIvIcon.getLayoutParams();
        // Sizes the icon from a 1280 × 800 design; a 2560-pixel-wide screen gives 2560 × 434 /
        // 1280 = 868 px. Multiplying before dividing keeps the integer result from losing
        // precision early.
        params.width = screenSizes[0] * 434 / 1280;
        params.height = screenSizes[1] * 296 / 800;
        mIvIcon.setLayoutParams(params);
        mIvIcon.setTop(screenSizes[1] * 214 / 800);
        mIvIcon.setLeft(screenSizes[0] * 424 / 1280);
    }

    /**
     * 加载远程参数
     */
    private void loadRemoteParams() {
        Ln.e("loadRemoteParams");
        // Called for its side effect; the returned instance is not kept.
        OnlineConfigAgent.getIntance(getApplicationContext());
    }

    private void init(Bundle state) {
        loadData(state);
        // LoadingTask's outcome reaches the activity through mHandler messages and fields, not
        // through its return value, which is always null.
        new LoadingTask().execute();
    }

    private void loadData(Bundle state) {
        Bundle bundle;
        if (state != null) {
            // Saved instance state takes priority over the launching intent's extras. Only the
            // "sid" entry is kept, in mSessionId.
            bundle = state;
        } else {
            Intent intent = getIntent();
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            String fsJson = bundle.getString("callFrom91U");
            Gson gson = new Gson();
            FuSoftEntry entry = gson.fromJson(fsJson, FuSoftEntry.class);
            if (bundle.containsKey(KEY_SESSION_ID)) {
                mSessionId = bundle.getString(KEY_SESSION_ID);
            }
        }
    }

    /**
     * 保证最短加载时间后再跳转
     *
     * @param startTime
     */
    private void doSleep(final long startTime) {

        // Measured from when LoadingTask started: finishing at start+400 ms waits 1,100 ms more,
        // and finishing at or past 1,500 ms jumps at once.
        long sleepTime = startTime + LOADING_MIN_TIME - System.currentTimeMillis();

        if (sleepTime > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doJump();
                }
            }, sleepTime);
        } else {
            doJump();
        }
    }

    private void doJump() {
        // Order of checks: a valid login goes to the main screen, with a notice if offline. An
        // invalid token goes to login with a timeout message and an empty bundle. Anything else
        // goes to login with no extras.
        if (isGoMain) {// 登录有效
            if (!NetStateManager.onNet(false)) {// 如果无网
                showMessage(R.string.login_offline_login_success);
            }
            go2Main();
        } else if (isOutTime) {// Token失效，去登录
            showMessage(R.string.login_session_timeout);
            Bundle bundle = new Bundle();
            go2Login(bundle);
        } else {
            go2Login(null);
        }
    }

    @ReceiveEvents(name = {"improveUserInfo"})
    public void onReceivedImproveUserInfo(Boolean result) {
        // Clears the sticky event so it is not delivered again. A true result fetches and judges
        // the user again, so the dialog can reappear if the ID card is still empty.
        EventBus.clearStickyEvents("improveUserInfo");
        if (result) {
            getUserInfo();
        } else {
            go2Login(null);
        }
    }

    /**
     * 启动页登录校验任务
     */
    private class LoadingTask extends SafeAsyncTask<Boolean> {

        @Override
        public Boolean call() {

            // The minimum display time counts from here, not from activity creation.
            startTime = System.currentTimeMillis();

            User user = null;
            AccessTokenStatusEnum accessTokenStatus = AccessTokenStatusEnum.NO_EXIST_TOKEN;

            // On a successful session-id login, the token counts as valid. The local token check
            // is then skipped only if a cached user also loads.
            if (mSessionId != null) {// 根据sid登录并获取Token
                String token = AuthProvider.INSTANCE.login(mHandler, mSessionId);
                isGoMain = token != null;
                if (isGoMain) {
                    accessTokenStatus = AccessTokenStatusEnum.NO_NEED_REFRESH_TOKEN;
                    user = catchUser();
                }
            }

            // Reached when there is no session id, the session-id login failed, or no cached user
            // was found.
            if (!accessTokenStatus.isValid() || user == null) { // 验证本地Token
                accessTokenStatus = AuthProvider.INSTANCE.validateUserAccessToken();
                if (accessTokenStatus.isValid()) {// 验证Token 有效
                    isGoMain = true;
                } else if (accessTokenStatus == AccessTokenStatusEnum.INVALID_TOKEN) {// Token无效，需要重新获取
                    String newAccessToken = AuthProvider.INSTANCE.renewAccessToken(mHandler);// 重新获取Token
                    if (newAccessToken != null) {// 重新获取Token成功
                        // A successful renewal marks the status valid, so isOutTime later ends up
                        // false.
                        accessTokenStatus = AccessTokenStatusEnum.NO_NEED_REFRESH_TOKEN;
                        isGoMain = true;
                    }
                }
            }

            // When offline, a cached user is judged directly, and message 1 and the isOutTime
            // update are skipped.
            if (!NetStateManager.onNet(false)) {// 如果无网
                user = catchUser();
                if (user != null) {
                    judgeUserInfo(user);
                    return null;
                }
            }

            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
            // isOutTime is true only when the token is still invalid after the renewal attempt.
            isOutTime = (accessTokenStatus == AccessTokenStatusEnum.INVALID_TOKEN); // Token失效
            return null;
        }

        private User catchUser() {
            return User.loadCurrentUserInfo();
        }
    }

    private void judgeUserInfo(User user) {
        // A missing user or status 1 counts as disabled: the user is logged out and isGoMain is
        // cleared, so the later jump goes to login.
        if (user == null || user.getStatus() == 1) {// 该账号已经被禁用
            showMessage("该账号已经被禁用！");
            AuthProvider.INSTANCE.logout();
            isGoMain = false;
        }
        // The dialog is shown only for a user who is still logged in and has a null or empty ID
        // card. Every other case posts message 2 to the default jump branch.
        if (user != null && isGoMain && (user.getIdCard() == null || user.getIdCard().length() == 0)) {
            showUinfoImproveDialog(user);
        } else {
            Message msg = new Message();
            msg.what = 2;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {

        // Fetches the user by the id AuthProvider holds. On failure, the flow is treated as not
        // logged in and jumps to login after the minimum delay.
        Observable<User> observable = UserManager.catchUserInfo2(String.valueOf(AuthProvider.INSTANCE.getUserId()));

        bind(observable)
                .subscribe(
                        (user) -> {
                            judgeUserInfo(user);
                        },
                        e -> {
                            showMessage("获取用户信息失败！");
                            isGoMain = false;
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        });
    }

    /**
     * 跳转到登入页面
     *
     * @param extraInfo
     */
    private void go2Login(Bundle extraInfo) {
        // A null bundle starts the login screen with no extras. thenFinish closes the splash
        // screen.
        nav().to(UserLoginActivity.class).with(extraInfo).thenFinish().go();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Message 1 arrives once LoadingTask has finished its login checks.
                case 1:// 登入逻辑处理
                    if (isGoMain) {
                        getUserInfo();
                    } else {
                        doSleep(startTime);
                    }
                    break;
                // Shows the text stored under "message" in the data; no jump follows.
                case 65535:// 显示错误信息
                    if (msg.getData() != null) {
                        String errorMsg = msg.getData().getString("message");
                        showMessage(errorMsg);
                    }
                    break;
                // Covers message 2 from judgeUserInfo or a failed user fetch, and any other code.
                default:// 普通页面跳转
                    doSleep(startTime);
            }
        }
    };

    /**
     * 跳转到主页
     */
    private void go2Main() {
        nav().to(MainActivity.class).thenFinish().go();
    }

    /**
     * 完善个人信息弹出框
     *
     * @param user
     */
    private void showUinfoImproveDialog(User user) {
        UinfoImproveDialog fragment = UinfoImproveDialog.newInstance(user);
        fragment.show(getSupportFragmentManager(), UinfoImproveDialog.TAG);
    }

}
