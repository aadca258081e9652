/*
 * Jackson target for the Data part of token responses, with each field bound to a capitalized JSON
 * name. Fields absent from the JSON keep their Java defaults, 0 or null. Getters only expose what
 * was decoded.
 */
package com.nd.hy.android.auth.module;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @名称 令牌授予结果
 * @描述 取令牌/刷新令牌成功后认证服务返回的令牌信息
 */
public class AccessGrantResult {

    /**
     * ClientId : 应用client编号
     * Uid : 用户编号(客户端令牌为0)
     * AccessToken :
     * RefreshToken :
     * ExpireIn : 有效时长(秒)
     * CreateTimestamp : 令牌生成时间(秒)
     * Scope :
     * SessionId : 图片验证码会话
     * Image : 图片验证码(Base64)
     */

    @JsonProperty("ClientId")
    private long clientId;
    @JsonProperty("Uid")
    private long uid;
    @JsonProperty("AccessToken")
    private String accessToken;
    @JsonProperty("RefreshToken")
    private String refreshToken;
    /**
     * ExpireIn and CreateTimestamp are both in seconds, so the expiry instant is their sum:
     * 1451577600 plus 7200 gives 1451584800, which must be multiplied by 1000 before comparing
     * with currentTimeMillis.
     */
    @JsonProperty("ExpireIn")
    private long expireIn;
    @JsonProperty("CreateTimestamp")
    private long createTimestamp;
    @JsonProperty("Scope")
    private String scope;
    /**
     * HyAuthProvider.saveUserAccessGrant does not persist this field or Image.
     */
    @JsonProperty("SessionId")
    private String sessionId;
    @JsonProperty("Image")
    private String image;

    public long getClientId() {
        return clientId;
    }

    public long getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpireIn() {
        return expireIn;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public String getScope() {
        return scope;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getImage() {
        return image;
    }
}
