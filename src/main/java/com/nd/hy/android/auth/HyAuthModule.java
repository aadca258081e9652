/*
 * Sends login, registration, token, verify-code and server-time requests to a remote auth service
 * through one HyAuthApi. init builds that API from the TEST or RELEASE client and stores it in a
 * static field that every static method reads, so init must run before any request. Most methods
 * call the API and then checkResultCode before returning the result. The two authorization-code
 * steps, the third-party token call and getUserInfo return the raw result, so the caller must
 * check its code.
 */
package com.nd.hy.android.auth;

import android.content.Context;

import com.nd.hy.android.auth.api.HyAuthApi;
import com.nd.hy.android.auth.api.HyAuthClient;
import com.nd.hy.android.auth.exception.AuthLoginException;
import com.nd.hy.android.auth.exception.HyException;
import com.nd.hy.android.auth.module.AccessGrantResult;
import com.nd.hy.android.auth.module.AuthorizationCodeResult;
import com.nd.hy.android.auth.module.BaseResultEntry;
import com.nd.hy.android.auth.module.PicVerifyCodeResult;
import com.nd.hy.android.auth.module.RegisterCustomEntry;
import com.nd.hy.android.auth.module.RegisterEntry;
import com.nd.hy.android.auth.module.ServerTimeEntry;
import com.nd.hy.android.auth.module.UserInfoResult;
import com.nd.hy.android.auth.utils.AucContextUtils;
import com.nd.hy.android.auth.utils.ValidateAccessTokenUtil;
import com.nd.hy.android.auth.wrapper.AccessTokenRequestWrapper;

public enum HyAuthModule {

    INSTANCE;

    /**
     * Static and shared by every method. It is replaced on each init call and is null until the
     * first one, so any request made before init ends in a NullPointerException.
     */
    private static HyAuthApi HY_API = null;

    public void setAppContext(Context appContext) {
        // AucContextUtils holds the context that AucUserRecord reads when it is first used, so
        // this should run before AucUserRecord.INSTANCE is touched.
        AucContextUtils.setAppContext(appContext);
    }

    @Deprecated
    public void init(Context appContext, boolean isTest) {
        // A null context is skipped and any context set earlier is kept, but the API below is
        // still rebuilt.
        if (appContext != null) {
            setAppContext(appContext);
        }

        HY_API = (isTest ? HyAuthClient.TEST.generateApi() : HyAuthClient.RELEASE.generateApi());
    }

    /**
     * Works like the deprecated init, then passes clientId and clientSecret to
     * ValidateAccessTokenUtil with the given context, even when that context is null.
     */
    public void init(Context appContext, int clientId, String clientSecret, boolean isTest) {
        if (appContext != null) {
            setAppContext(appContext);
        }

        HY_API = (isTest ? HyAuthClient.TEST.generateApi() : HyAuthClient.RELEASE.generateApi());

        //校验凭证
        ValidateAccessTokenUtil.validateClientAccessToken(appContext, clientId, clientSecret);
    }

    public static BaseResultEntry<AccessGrantResult> getOauthTokenByUsernameAndPassword(AccessTokenRequestWrapper requestWrapper) throws AuthLoginException {

        // Password grant: the wrapper fields are passed by position into the eleven-argument
        // getOauthToken overload, so their order must match that signature.
        BaseResultEntry<AccessGrantResult> result = HY_API
                .getOauthToken(requestWrapper.getGrantType(), requestWrapper.getUsername(),
                        requestWrapper.getPassword(), requestWrapper.getResponseType(), requestWrapper.getClientId(),
                        requestWrapper.getClientSecret(), requestWrapper.getTerminalCode(), requestWrapper.getSolution(), requestWrapper.getSessionId(), requestWrapper.getVerifyCode(), requestWrapper.getIpAddress());
        // Throws AuthLoginException here instead of returning a failed result.
        result.checkResultCode();
        return result;
    }

    public static BaseResultEntry<AccessGrantResult> register(RegisterEntry entry) throws AuthLoginException {
        // INSTANCE.HY_API reads the same static field as the bare HY_API in the other methods.
        BaseResultEntry<AccessGrantResult> result = INSTANCE.HY_API
                .register(entry.getToken(), entry.getIdCard(), entry.getUserName(), entry.getEmail(), entry.getPassword(), entry.getSessionId(), entry.getVerifyCode());
        result.checkResultCode();
        return result;
    }

    public static void customSecurityEdit(String token, String password, String solution, String email, String mobile) throws AuthLoginException {
        // The three trailing string literals are the same on every call, and the returned entry is
        // used only for its result-code check.
        INSTANCE.HY_API
                .editCustomSecurity(token, password, solution, email, mobile, "HY AUC", "$verify$", "HY AUC")
                .checkResultCode();
    }

    public static BaseResultEntry<AccessGrantResult> registerCustom(RegisterCustomEntry entry) throws AuthLoginException {
        BaseResultEntry<AccessGrantResult> result = INSTANCE.HY_API
                .registerCustom(entry.getToken(), entry.getSolution(),  entry.getAccount(), entry.getPassword(), entry.getSessionId(), entry.getVerifyCode());
        result.checkResultCode();
        return result;
    }

    public static BaseResultEntry<AccessGrantResult> getOauthTokenByRefreshToken(AccessTokenRequestWrapper requestWrapper) throws AuthLoginException {
        // Refresh-token grant, which goes through the six-argument getOauthToken overload.
        BaseResultEntry<AccessGrantResult> result = HY_API
                .getOauthToken(requestWrapper.getGrantType(), requestWrapper.getRefreshToken(),
                        requestWrapper.getResponseType(), requestWrapper.getClientId(),
                        requestWrapper.getClientSecret(), requestWrapper.getTerminalCode());
        result.checkResultCode();
        return result;
    }

    public static BaseResultEntry<AccessGrantResult> getOauthTokenByClientId(AccessTokenRequestWrapper requestWrapper) throws AuthLoginException {
        // Sends only the grant type, response type, client credentials and terminal code, with no
        // user name or password, through the five-argument overload.
        BaseResultEntry<AccessGrantResult> result = HY_API
                .getOauthToken(requestWrapper.getGrantType(),requestWrapper.getResponseType(),
                        requestWrapper.getClientId(),
                        requestWrapper.getClientSecret(), requestWrapper.getTerminalCode());
        result.checkResultCode();
        return result;
    }

    public static BaseResultEntry<AuthorizationCodeResult> getOauthAuthorizationTokenStep1(AccessTokenRequestWrapper requestWrapper)
            throws HyException {
        // Step 1 returns an AuthorizationCodeResult without checking its code; its code feeds step
        // 2 through requestWrapper.getCode().
        return HY_API
                .getOauthToken(requestWrapper.getResponseType(), requestWrapper.getUsername(), requestWrapper
                                .getRedirectUri(), requestWrapper.getClientId(), requestWrapper.getTerminalCode(),
                        requestWrapper.getPassword(), requestWrapper.getSolution(), requestWrapper.getSessionId(),
                        requestWrapper.getVerifyCode(), requestWrapper.getState(), requestWrapper.getScope(), requestWrapper.getIpAddress());
    }

    public static BaseResultEntry<AccessGrantResult> getOauthAuthorizationTokenStep2(AccessTokenRequestWrapper requestWrapper)
            throws HyException {
        // Note the argument order here: clientSecret comes before clientId, the reverse of the
        // other token calls.
        return HY_API
                .getOauthToken(requestWrapper.getGrantType(), requestWrapper.getRedirectUri(), requestWrapper
                                .getCode(),
                        requestWrapper.getResponseType(),
                        requestWrapper.getClientSecret(), requestWrapper.getClientId(), requestWrapper
                                .getTerminalCode());
    }

    public static BaseResultEntry<AccessGrantResult> getThirdOauthToken(AccessTokenRequestWrapper requestWrapper)
            throws HyException {
        return HY_API
                .getThirdOauthToken(requestWrapper.getGrantType(),requestWrapper.getThirdToken(),requestWrapper
                        .getSolution(), requestWrapper.getResponseType(), requestWrapper.getClientId(), requestWrapper
                        .getClientSecret(), requestWrapper.getTerminalCode());
    }

    public static BaseResultEntry<PicVerifyCodeResult> getVerifyCode(int appId, String accountSolution, String ipAddress) throws AuthLoginException {
        BaseResultEntry<PicVerifyCodeResult> result = INSTANCE.HY_API
                .getVerifyCode(appId, accountSolution, ipAddress);
        result.checkResultCode();
        return result;
    }

    public static BaseResultEntry<AccessGrantResult> verfiyOauthToken(String accessToken) throws AuthLoginException {
        // Sends the given access token to validOauthToken and fails through checkResultCode when
        // the service rejects it.
        BaseResultEntry<AccessGrantResult> result = INSTANCE.HY_API.validOauthToken(accessToken);
        result.checkResultCode();
        return result;
    }

    public static BaseResultEntry<ServerTimeEntry> getServerTime() throws AuthLoginException {
        BaseResultEntry<ServerTimeEntry> result = INSTANCE.HY_API.getServerTime();
        result.checkResultCode();
        return result;
    }

    public static BaseResultEntry<UserInfoResult> getUserInfo(String accessToken) throws AuthLoginException {
        // Returned without checkResultCode, so an error result reaches the caller as a normal
        // return value.
        return INSTANCE.HY_API.getUserInfo(accessToken);
    }
}
