/*
 * Singleton that obtains user access tokens from the auth module in three ways: by third-party
 * session, by account and password (optionally with a picture captcha), or by refresh token. It
 * stores each grant through HyAuthProvider. init must run first: it creates the HyAuthProvider
 * and, while Config has no client id, restores client id, secret and solution from that cache.
 * Every successful token call goes through saveAccessGrant, which also caches the current Config
 * values for the next init. Depending on the method, failures surface as a thrown exception or as
 * a message posted to the caller's Handler.
 */
package com.nd.hy.android.mooc.data.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nd.hy.android.auth.HyAuthModule;
import com.nd.hy.android.auth.auth.HyAuthProvider;
import com.nd.hy.android.auth.exception.AuthLoginException;
import com.nd.hy.android.auth.exception.HyException;
import com.nd.hy.android.auth.model.ResultCode;
import com.nd.hy.android.auth.module.AccessGrantResult;
import com.nd.hy.android.auth.module.BaseResultEntry;
import com.nd.hy.android.auth.module.PicVerifyCodeResult;
import com.nd.hy.android.auth.utils.AccessTokenStatusEnum;
import com.nd.hy.android.auth.utils.DeviceTypeUtil;
import com.nd.hy.android.auth.utils.EncryptUtil;
import com.nd.hy.android.auth.utils.ValidateAccessTokenUtil;
import com.nd.hy.android.auth.wrapper.AccessTokenRequestWrapper;

import retrofit.RetrofitError;

/**
 * <p>Description: 当前用户的登录状态, 基于认证模块(HyAuthModule)取令牌、刷新令牌并保存</p>
 * <p>应用的client编号、密钥与帐号方案(Config.setClientId/setAppClient/setSolution)在登录时由服务端下发,
 * 登录成功后存入认证缓存, 重新启动时恢复到 Config, 供刷新令牌使用</p>
 */
public enum AuthProvider {

    INSTANCE;

    /** SplashActivity 中显示错误信息的消息 */
    private static final int MSG_SHOW_ERROR = 65535;
    /**
     * Bundle key for the error text posted with MSG_SHOW_ERROR.
     */
    private static final String KEY_MESSAGE = "message";

    /**
     * Application context, so the singleton does not keep an Activity.
     */
    private Context mContext;

    /**
     * Null until init, so every method that uses it requires init to have been called.
     */
    private HyAuthProvider mProvider;

    /** 最近一次登录失败是否要求输入(新的)图片验证码 */
    private boolean mVerifyCodeError;

    public void init(Context context) {
        mContext = context.getApplicationContext();
        mProvider = new HyAuthProvider(mContext);
        // Config is filled only while its client id is still 0 and the cache holds a nonzero one,
        // so values already set in Config win.
        if (Config.CLIENT_ID == 0 && mProvider.getAppClientId() != 0) {
            Config.setClientId(mProvider.getAppClientId());
            Config.setAppClient(mProvider.getAppClientSecret());
            Config.setSolution(mProvider.getAppSolution());
        }
    }

    /**
     * 以第三方会话(sid)登录
     *
     * @return 用户令牌, 失败时为null并通过handler显示错误
     */
    public String login(Handler handler, String sid) {
        // Errors are posted to handler rather than thrown. HyException carries the server's text,
        // and RetrofitError gets a fixed network message. Either way null is returned, and handler
        // must not be null.
        AccessTokenRequestWrapper wrapper = createWrapper("third_party");
        wrapper.setThirdToken(sid);
        wrapper.setSolution(Config.getSolution());
        try {
            BaseResultEntry<AccessGrantResult> entry = HyAuthModule.getThirdOauthToken(wrapper);
            // Turns an error result code into a HyException before any grant is saved.
            entry.checkResultCode();
            return saveAccessGrant(entry.getData());
        } catch (HyException e) {
            sendErrorMessage(handler, e.getMessage());
        } catch (RetrofitError e) {
            sendErrorMessage(handler, "网络连接错误，请重试");
        }
        return null;
    }

    /**
     * 以帐号密码登录
     *
     * @param verifyCode 图片验证码, 没有时为null
     * @return 用户令牌
     * @throws AuthLoginException 认证服务拒绝(帐号或密码错误、验证码错误等)
     */
    public String login(String account, String password, String verifyCode) throws AuthLoginException {
        AccessTokenRequestWrapper wrapper = createWrapper("password");
        wrapper.setUsername(account);
        // The password is sent only after EncryptUtil.encryptPassword.
        wrapper.setPassword(EncryptUtil.encryptPassword(password));
        wrapper.setSolution(Config.getSolution());
        // The captcha and the session id that produced its image are sent together, and only when
        // a code was typed.
        if (!TextUtils.isEmpty(verifyCode)) {
            wrapper.setSessionId(mProvider.getSessionId());
            wrapper.setVerifyCode(verifyCode);
        }
        // Reset on each attempt, so isVerifyCodeError reflects only this login.
        mVerifyCodeError = false;
        try {
            // A RetrofitError from this call is not caught in this method and reaches the caller.
            BaseResultEntry<AccessGrantResult> entry = HyAuthModule.getOauthTokenByUsernameAndPassword(wrapper);
            // On success the captcha session and image are cleared, so the next login starts
            // without one.
            setSessionId(null);
            setPicVerifyImage(null);
            return saveAccessGrant(entry.getData());
        } catch (AuthLoginException e) {
            ResultCode resultCode = ResultCode.valueOf(e.getCode());
            // When the rejection code maps to a captcha requirement, a fresh image is fetched.
            // mVerifyCodeError becomes true only if the server actually returned one. A failed
            // refresh is only printed, and the original exception is still thrown.
            if (resultCode != null && resultCode.getPicVerifyCodeResult() != null) {
                // 该错误需要换一张图片验证码
                try {
                    PicVerifyCodeResult picResult = refreshVerifyImage();
                    mVerifyCodeError = picResult != null && picResult.isHasCode();
                } catch (AuthLoginException | RetrofitError ex) {
                    ex.printStackTrace();
                }
            }
            throw e;
        }
    }

    /**
     * 取新的图片验证码, 保存验证码会话与图片
     */
    public PicVerifyCodeResult refreshVerifyImage() throws AuthLoginException {
        // Blocks on the network. A result without a code clears the stored session and image, so
        // an old captcha is not sent again.
        PicVerifyCodeResult result = HyAuthModule.getVerifyCode(Config.CLIENT_ID, Config.getSolution(), null).getData();
        if (result != null && result.isHasCode()) {
            setSessionId(result.getSessionId());
            setPicVerifyImage(result.getImage());
        } else {
            setSessionId(null);
            setPicVerifyImage(null);
        }
        return result;
    }

    /**
     * 检查本地用户令牌的时效, 快过期时在后台刷新
     */
    public AccessTokenStatusEnum validateUserAccessToken() {
        // Uses the Config client id and secret, so init must already have restored them.
        return ValidateAccessTokenUtil.validateUserAccessToken(mContext, Config.CLIENT_ID, Config.APP_CLIENT);
    }

    /**
     * 以刷新令牌重新获取用户令牌
     *
     * @return 新的用户令牌, 失败时为null(认证服务拒绝时通过handler显示原因)
     */
    public String renewAccessToken(Handler handler) {
        String refreshToken = mProvider.getUserRefreshToken();
        // With no stored refresh token, this returns null without posting anything.
        if (TextUtils.isEmpty(refreshToken)) {
            return null;
        }
        AccessTokenRequestWrapper wrapper = createWrapper("refresh_token");
        wrapper.setRefreshToken(refreshToken);
        try {
            BaseResultEntry<AccessGrantResult> entry = HyAuthModule.getOauthTokenByRefreshToken(wrapper);
            return saveAccessGrant(entry.getData());
        } catch (AuthLoginException e) {
            // A rejection is posted to handler, while a network error is only printed. The caller
            // gets null either way.
            sendErrorMessage(handler, e.getMessage());
        } catch (RetrofitError e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getUserAccessToken() {
        return mProvider.getUserAccessToken();
    }

    public long getUserId() {
        return mProvider.getUserId();
    }

    public boolean isUserLogin() {
        // Logged in requires both a nonempty token and a nonzero user id.
        return !TextUtils.isEmpty(getUserAccessToken()) && getUserId() != 0;
    }

    public void logout() {
        mProvider.clearUserAccessGrant();
        mVerifyCodeError = false;
    }

    public String getLastUserAccount() {
        return mProvider.getLastUserAccount();
    }

    public void setLastUserAccount(String account) {
        mProvider.setLastUserAccount(account);
    }

    public void setSessionId(String sessionId) {
        mProvider.setSessionId(sessionId);
    }

    public String getPicVerifyImage() {
        return mProvider.getVerifyImage();
    }

    public void setPicVerifyImage(String image) {
        mProvider.setVerifyImage(image);
    }

    public boolean isVerifyCodeError() {
        return mVerifyCodeError;
    }

    /**
     * Shared request fields. The callers pass grantType "third_party", "password" or
     * "refresh_token", and client id and secret are read from Config at call time.
     */
    private AccessTokenRequestWrapper createWrapper(String grantType) {
        AccessTokenRequestWrapper wrapper = new AccessTokenRequestWrapper();
        wrapper.setGrantType(grantType);
        wrapper.setResponseType("token");
        wrapper.setClientId(Config.CLIENT_ID);
        wrapper.setClientSecret(Config.APP_CLIENT);
        // Tablets send terminal code 3002, and other devices send 3001.
        wrapper.setTerminalCode(DeviceTypeUtil.isTablit(mContext) ? 3002 : 3001);
        return wrapper;
    }

    private String saveAccessGrant(AccessGrantResult result) {
        mProvider.saveUserAccessGrant(result);
        // Caching Config alongside the grant lets init restore client id, secret and solution on a
        // later start.
        mProvider.saveAppClient(Config.CLIENT_ID, Config.APP_CLIENT, Config.getSolution());
        // result must be non-null, and its access token is what the login and renew methods
        // return.
        return result.getAccessToken();
    }

    private void sendErrorMessage(Handler handler, String message) {
        // obtainMessage ties the message to this handler, and the text goes into a Bundle under
        // KEY_MESSAGE.
        Message msg = handler.obtainMessage(MSG_SHOW_ERROR);
        Bundle data = new Bundle();
        data.putString(KEY_MESSAGE, message);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
