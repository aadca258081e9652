/*
 * Holds the login settings returned for an account. Jackson fills the app id, a solution string
 * and the client secret from the matching JSON keys, and the class exposes them only through
 * getters.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 登录认证信息: 帐号所属机构的帐号方案与应用client
 */
public class LoginInfo implements Serializable {

    @JsonProperty("appId")
    private int appId;

    @JsonProperty("solution")
    private String solution;

    /** DES加密后的client密钥, 见 DesUtil */
    @JsonProperty("clientSecret")
    private String clientSecret;

    public int getAppId() {
        return appId;
    }

    public String getSolution() {
        return solution;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
