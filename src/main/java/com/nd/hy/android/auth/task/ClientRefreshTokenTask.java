package com.nd.hy.android.auth.task;

import android.content.Context;

import com.nd.hy.android.auth.HyAuthModule;
import com.nd.hy.android.auth.cache.SharedPreferenceCache;
import com.nd.hy.android.auth.module.AccessGrantResult;
import com.nd.hy.android.auth.module.BaseResultEntry;
import com.nd.hy.android.auth.utils.DeviceTypeUtil;
import com.nd.hy.android.auth.wrapper.AccessTokenRequestWrapper;

/**
 * Renews the client-level OAuth token from the refresh token that ClientAccessTokenTask or an
 * earlier run of this task saved. call reads client_refresh_token from shared preferences and,
 * only if one exists, sends a refresh_token request through HyAuthModule. onSuccess writes the new
 * values back under the same keys. So a client token must have been stored before this task can do
 * anything.
 */
public class ClientRefreshTokenTask extends BaseTask<AccessGrantResult> {

    private Context context;

    private int clientId;

    private String clientSecret;

    private SharedPreferenceCache cache;

    public ClientRefreshTokenTask(Context context, int clientId, String clientSecret) {
        this.context = context;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        // One cache instance, made at construction, is used both to read the refresh token in call
        // and to write results in onSuccess.
        cache = new SharedPreferenceCache(context);
    }

    @Override
    public AccessGrantResult call() throws Exception {
        final String refreshToken = cache.getSharedStringValue("client_refresh_token");
        final boolean isTablet = DeviceTypeUtil.isTablit(context);
        // Same device-based choice as in ClientAccessTokenTask: 3002 on a tablet, 3001 otherwise.
        int terminalCode = isTablet ? 3002 : 3001;

        AccessGrantResult result = null;
        // With no stored token, or an empty one, no request is sent and call returns null, so
        // onSuccess writes nothing.
        if (null != refreshToken && !"".equals(refreshToken)) {
            final AccessTokenRequestWrapper wrapper = new AccessTokenRequestWrapper();
            wrapper.setGrantType("refresh_token");
            wrapper.setRefreshToken(refreshToken);
            wrapper.setResponseType("token");
            wrapper.setClientId(clientId);
            wrapper.setClientSecret(clientSecret);
            wrapper.setTerminalCode(terminalCode);

            final BaseResultEntry<AccessGrantResult> resultBaseEntry = HyAuthModule.getOauthTokenByRefreshToken(wrapper);
            result = resultBaseEntry.getData();
        }
        return result;
    }

    @Override
    protected void onSuccess(AccessGrantResult accessGrantResult) throws Exception {
        super.onSuccess(accessGrantResult);
        if (null != accessGrantResult) {
            // Overwrites every client_ key, including client_refresh_token, so the next refresh
            // uses the token returned here.
            cache.setSharedLongValue("client_id", accessGrantResult.getClientId());
            cache.setSharedStringValue("client_access_token", accessGrantResult.getAccessToken());
            cache.setSharedStringValue("client_refresh_token", accessGrantResult.getRefreshToken());
            cache.setSharedLongValue("client_expire_in", accessGrantResult.getExpireIn());
            cache.setSharedLongValue("create_timestamp", accessGrantResult.getCreateTimestamp());
            cache.setSharedStringValue("client_scope", accessGrantResult.getScope());
        }
    }
}
