/*
 * Refreshes the signed-in user's token. call() reads the stored user refresh token, picks a
 * terminal code from the screen size, and sends a refresh_token grant through HyAuthModule,
 * returning the granted result, or null when no refresh token is stored. onSuccess then writes
 * each field of a non-null result back under the user_ keys of the same SharedPreferenceCache the
 * constructor creates. Because the new refresh token replaces the old one, the next call() sends
 * the newest token.
 */
package com.nd.hy.android.auth.task;

import android.content.Context;

import com.nd.hy.android.auth.HyAuthModule;
import com.nd.hy.android.auth.cache.SharedPreferenceCache;
import com.nd.hy.android.auth.module.AccessGrantResult;
import com.nd.hy.android.auth.module.BaseResultEntry;
import com.nd.hy.android.auth.utils.DeviceTypeUtil;
import com.nd.hy.android.auth.wrapper.AccessTokenRequestWrapper;

/**
 * @名称 刷新用户端令牌请求任务
 * @描述 用于当前用户登陆成功后刷新Token
 */
public class UserRefreshAccessTokenTask extends BaseTask<AccessGrantResult> {

    private Context context;
    private int clientId;
    private String clientSecret;
    private SharedPreferenceCache cache;

    public UserRefreshAccessTokenTask(Context context, int clientId, String clientSecret) {
        this.context = context;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        cache = new SharedPreferenceCache(context);

    }

    @Override
    public AccessGrantResult call() throws Exception {
        // Reads the same key that onSuccess overwrites, so each refresh uses the token from the
        // last successful one.
        String refreshToken = cache.getSharedStringValue("user_refresh_token");
        boolean isTablet = DeviceTypeUtil.isTablit(context);
        int terminalCode;
        // Tablets, as judged by DeviceTypeUtil.isTablit, send one terminal code and every other
        // device sends the other.
        if (isTablet) {
            terminalCode = 3002;
        } else {
            terminalCode = 3001;
        }
        AccessGrantResult data;
        // A null or empty refresh token sends no request, and call() returns null.
        if (refreshToken != null && !"".equals(refreshToken)) {
            AccessTokenRequestWrapper wrapper = new AccessTokenRequestWrapper();
            wrapper.setGrantType("refresh_token");
            wrapper.setResponseType("token");
            wrapper.setClientId(clientId);
            wrapper.setClientSecret(clientSecret);
            wrapper.setTerminalCode(terminalCode);
            wrapper.setRefreshToken(refreshToken);
            // Only the data part of the response is returned; the rest of the entry is dropped.
            BaseResultEntry<AccessGrantResult> entry = HyAuthModule.getOauthTokenByRefreshToken(wrapper);
            data = entry.getData();
        } else {
            data = null;
        }
        return data;
    }

    @Override
    protected void onSuccess(AccessGrantResult accessGrantResult) throws Exception {
        super.onSuccess(accessGrantResult);
        // A null result writes nothing, so the values already cached stay as they were.
        if(accessGrantResult != null) {
            cache.setSharedLongValue("user_client_id", accessGrantResult.getClientId());
            cache.setSharedStringValue("user_access_token", accessGrantResult.getAccessToken());
            cache.setSharedStringValue("user_refresh_token", accessGrantResult.getRefreshToken());
            cache.setSharedLongValue("user_expire_in", accessGrantResult.getExpireIn());
            cache.setSharedLongValue("user_create_timestamp", accessGrantResult.getCreateTimestamp());
            cache.setSharedStringValue("user_scope", accessGrantResult.getScope());
            cache.setSharedLongValue("user_id", accessGrantResult.getUid());
        }
    }
}
