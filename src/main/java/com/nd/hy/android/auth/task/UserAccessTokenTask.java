/*
 * Logs a user in with a password grant and stores the returned tokens in shared preferences. The
 * constructor captures the credentials, captcha fields and client details. call() packs them into
 * an AccessTokenRequestWrapper, sends it through HyAuthModule and returns the response data.
 * onSuccess then notifies an optional listener and writes each token field to the
 * SharedPreferenceCache built from the same context. The listener setter returns the task, so it
 * can be chained after construction.
 */
package com.nd.hy.android.auth.task;

import android.content.Context;

import com.nd.hy.android.auth.HyAuthModule;
import com.nd.hy.android.auth.cache.SharedPreferenceCache;
import com.nd.hy.android.auth.module.AccessGrantResult;
import com.nd.hy.android.auth.module.BaseResultEntry;
import com.nd.hy.android.auth.utils.DeviceTypeUtil;
import com.nd.hy.android.auth.utils.EncryptUtil;
import com.nd.hy.android.auth.wrapper.AccessTokenRequestWrapper;

public class UserAccessTokenTask extends BaseTask<AccessGrantResult> {

    /**
     * Used both for the tablet check in call() and to build the cache in the constructor.
     */
    private Context context;

    private String username;

    private String password;

    private String sessionId;

    private String verifyCode;

    private String solution;

    private String ipAddress;

    private int clientId;

    private String clientSecret;

    private OnUserAccessTokenSuccessListener onUserAccessTokenSuccessListener;

    private SharedPreferenceCache cache;

    /**
     * Optional; when it is unset, onSuccess still writes the cache but notifies nobody.
     */
    public UserAccessTokenTask setOnUserAccessTokenSuccessListener(OnUserAccessTokenSuccessListener onUserAccessTokenSuccessListener) {
        this.onUserAccessTokenSuccessListener = onUserAccessTokenSuccessListener;
        return this;
    }

    public UserAccessTokenTask(String username, String password, String sessionId, String verifyCode, String solution
                                , String ipAddress, int clientId, String clientSecret, Context context) {
        this.username = username;
        this.password = password;
        this.sessionId = sessionId;
        this.verifyCode = verifyCode;
        this.solution = solution;
        this.context = context;
        this.ipAddress = ipAddress;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        // The cache is created here, so a usable context is needed at construction and not only
        // when the task runs.
        cache = new SharedPreferenceCache(context);
    }

    @Override
    public AccessGrantResult call() throws Exception {
        final boolean isTablet = DeviceTypeUtil.isTablit(context);
        // Tablets send terminal code 3002, and all other devices send 3001.
        int terminalCode = isTablet ? 3002 : 3001;
        final AccessTokenRequestWrapper wrapper = new AccessTokenRequestWrapper();
        wrapper.setGrantType("password");
        wrapper.setUsername(username);
        // Only the outgoing request carries the EncryptUtil output; the password field keeps the
        // value passed to the constructor.
        wrapper.setPassword(EncryptUtil.encryptPassword(password));
        wrapper.setResponseType("token");
        wrapper.setClientId(clientId);
        wrapper.setClientSecret(clientSecret);
        wrapper.setTerminalCode(terminalCode);
        wrapper.setSolution(solution);
        wrapper.setSessionId(sessionId);
        wrapper.setVerifyCode(verifyCode);
        wrapper.setIpAddress(ipAddress);

        final BaseResultEntry<AccessGrantResult> resultBaseEntry = HyAuthModule.getOauthTokenByUsernameAndPassword(wrapper);
        // Returns only the payload, so a response whose data is null makes onSuccess skip all
        // cache writes.
        return resultBaseEntry.getData();
    }

    @Override
    protected void onSuccess(AccessGrantResult accessGrantResult) throws Exception {
        super.onSuccess(accessGrantResult);
        if (null != accessGrantResult) {
            if (null != onUserAccessTokenSuccessListener) {
                // The listener runs before the cache writes below, so reading the cache inside it
                // still gives the previous login's values.
                onUserAccessTokenSuccessListener.onUserAccessTokenSuccess(accessGrantResult);
            }
            cache.setSharedLongValue("user_client_id", accessGrantResult.getClientId());
            cache.setSharedStringValue("user_access_token", accessGrantResult.getAccessToken());
            cache.setSharedStringValue("user_refresh_token", accessGrantResult.getRefreshToken());
            cache.setSharedLongValue("user_expire_in", accessGrantResult.getExpireIn());
            cache.setSharedLongValue("user_create_timestamp", accessGrantResult.getCreateTimestamp());
            cache.setSharedStringValue("user_scope", accessGrantResult.getScope());
            cache.setSharedLongValue("user_id", accessGrantResult.getUid());
            // The account name comes from the constructor argument, not from the server response.
            cache.setSharedStringValue("user_last_account", username);
            cache.setSharedStringValue("user_password", null); // 密码不以明文留在本机
            cache.setSharedStringValue("user_session_id", accessGrantResult.getSessionId());
            cache.setSharedStringValue("user_verify_image", accessGrantResult.getImage());
        }
    }

    /**
     * Fired only for a non-null result.
     */
    public interface OnUserAccessTokenSuccessListener{

        void onUserAccessTokenSuccess(AccessGrantResult accessGrantResult);
    }
}
