/*
 * Maps fixed SharedPreferences keys to typed getters and setters for the client token, the user
 * token grant, the last account and the image verify-code session. Missing strings read as null
 * and missing numbers as 0, as the cache returns them. Each setter commits on its own, so a
 * multi-key save such as saveUserAccessGrant is a series of separate writes, not one atomic
 * update.
 */
package com.nd.hy.android.auth.auth;

import android.content.Context;

import com.nd.hy.android.auth.cache.SharedPreferenceCache;
import com.nd.hy.android.auth.module.AccessGrantResult;

/**
 * @名称 认证信息提供者
 * @描述 读写缓存中的客户端令牌、用户令牌、最后登录帐号与图片验证码会话,
 * 缓存键与各令牌任务(UserAccessTokenTask 等)写入的一致
 */
public class HyAuthProvider {

    private SharedPreferenceCache cache;

    public HyAuthProvider(Context context) {
        cache = new SharedPreferenceCache(context);
    }

    public String getClientAccessToken() {
        return cache.getSharedStringValue("client_access_token");
    }

    public String getUserAccessToken() {
        return cache.getSharedStringValue("user_access_token");
    }

    public String getUserRefreshToken() {
        return cache.getSharedStringValue("user_refresh_token");
    }

    public long getUserId() {
        return cache.getSharedLongValue("user_id");
    }

    public String getLastUserAccount() {
        return cache.getSharedStringValue("user_last_account");
    }

    public void setLastUserAccount(String account) {
        cache.setSharedStringValue("user_last_account", account);
    }

    /**
     * Read from user_password, which clearUserAccessGrant resets to null along with the token
     * fields.
     */
    public String getLastUserPassword() {
        return cache.getSharedStringValue("user_password");
    }

    public String getSessionId() {
        return cache.getSharedStringValue("user_session_id");
    }

    public void setSessionId(String sessionId) {
        cache.setSharedStringValue("user_session_id", sessionId);
    }

    public String getVerifyImage() {
        return cache.getSharedStringValue("user_verify_image");
    }

    public void setVerifyImage(String image) {
        cache.setSharedStringValue("user_verify_image", image);
    }

    /**
     * 保存应用的client编号、密钥与帐号方案, 供重新启动后刷新令牌使用
     */
    public void saveAppClient(int clientId, String clientSecret, String solution) {
        // The int client id is stored as a long; an id that was never saved reads back as 0.
        cache.setSharedLongValue("app_client_id", clientId);
        cache.setSharedStringValue("app_client_secret", clientSecret);
        cache.setSharedStringValue("app_solution", solution);
    }

    public int getAppClientId() {
        // The narrowing cast loses nothing because saveAppClient only ever stores an int here.
        return (int) cache.getSharedLongValue("app_client_id");
    }

    public String getAppClientSecret() {
        return cache.getSharedStringValue("app_client_secret");
    }

    public String getAppSolution() {
        return cache.getSharedStringValue("app_solution");
    }

    /**
     * 保存用户令牌授予结果
     */
    public void saveUserAccessGrant(AccessGrantResult result) {
        // The result's SessionId and Image are not stored by this method; setSessionId and
        // setVerifyImage keep those under their own keys.
        cache.setSharedLongValue("user_client_id", result.getClientId());
        cache.setSharedStringValue("user_access_token", result.getAccessToken());
        cache.setSharedStringValue("user_refresh_token", result.getRefreshToken());
        cache.setSharedLongValue("user_expire_in", result.getExpireIn());
        cache.setSharedLongValue("user_create_timestamp", result.getCreateTimestamp());
        cache.setSharedStringValue("user_scope", result.getScope());
        cache.setSharedLongValue("user_id", result.getUid());
    }

    /**
     * 清除用户令牌(注销), 保留最后登录帐号
     */
    public void clearUserAccessGrant() {
        // Writing 0 and null matches the cache defaults, and a null string removes the key, so
        // after clearing every getter returns the same as if nothing had been saved, for example
        // getUserId gives 0.
        cache.setSharedLongValue("user_client_id", 0);
        cache.setSharedStringValue("user_access_token", null);
        cache.setSharedStringValue("user_refresh_token", null);
        cache.setSharedLongValue("user_expire_in", 0);
        cache.setSharedLongValue("user_create_timestamp", 0);
        cache.setSharedStringValue("user_scope", null);
        cache.setSharedLongValue("user_id", 0);
        // The password and verify-code session are cleared too, while user_last_account and the
        // app_client keys stay for the next login or refresh.
        cache.setSharedStringValue("user_password", null);
        cache.setSharedStringValue("user_session_id", null);
        cache.setSharedStringValue("user_verify_image", null);
    }
}
