/*
 * Keeps one shared in-memory copy of the client token, user access token, last account, last
 * password and user id read from HyAuthProvider. The values are loaded when INSTANCE is first used
 * and reloaded only when refresh() is called, so the getters return that copy.
 */
package com.nd.hy.android.auth;

import com.nd.hy.android.auth.auth.HyAuthProvider;
import com.nd.hy.android.auth.utils.AucContextUtils;

public enum AucUserRecord {
    INSTANCE;
    /**
     * The provider gets the app context that is set when INSTANCE is first touched; a context set
     * later does not reach this provider.
     */
    private HyAuthProvider provider = new HyAuthProvider(AucContextUtils.getAppContext());

    private String clientToken;

    private String accessToken;

    private String account;

    private String password;

    private long   userId;


    AucUserRecord() {
        refresh();
    }

    public boolean hasLogin() {
        // Checks only the token stored by the last refresh(), so a login saved after that is not
        // seen until refresh() runs again.
        return accessToken != null;
    }


    public void refresh() {
        clientToken = provider.getClientAccessToken();
        accessToken = provider.getUserAccessToken();
        account = provider.getLastUserAccount();
        password = provider.getLastUserPassword();
        userId = provider.getUserId();
    }

    /**
     * @return the clientToken
     */
    public String getClientToken() {
        return clientToken;
    }

    /**
     * @return the accessToken
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * @return the account
     */
    public String getAccount() {
        return account;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @return the userId
     */
    public long getUserId() {
        return userId;
    }

    /**
     * @return the userId as a string
     */
    public String getUserIdStr() {
        // String.valueOf on the primitive gives, for example, "0" when no id was loaded.
        return String.valueOf(userId);
    }

}
