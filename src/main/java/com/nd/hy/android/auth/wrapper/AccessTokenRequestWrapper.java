/*
 * Mutable parameter bean holding everything a token or authorization-code request may send. Which
 * fields matter depends on grantType and responseType. Each of the seventeen fields has a plain
 * getter and setter that store and return the value as given, with no checks or conversion. String
 * fields that were never set stay null and the two int fields stay 0, so code that serialises this
 * object has to treat null and 0 as not supplied.
 */
package com.nd.hy.android.auth.wrapper;

/**
 * @名称 令牌请求参数
 * @描述 各种授权方式取令牌时提交的参数
 */
public class AccessTokenRequestWrapper {

    /** 授权类型: password / refresh_token / client_credentials / authorization_code / third_party */
    private String grantType;

    /** 响应类型, 取令牌时为 token, 取授权码时为 code */
    private String responseType;

    /** 用户帐号 */
    private String username;

    /** 加密后的用户密码 */
    private String password;

    /** 应用client编号 */
    private int clientId;

    /** 应用client密钥 */
    private String clientSecret;

    /** 终端类型: 3001 手机, 3002 平板 */
    private int terminalCode;

    /** 帐号方案 */
    private String solution;

    /** 图片验证码会话 */
    private String sessionId;

    /** 图片验证码 */
    private String verifyCode;

    /** 客户端IP */
    private String ipAddress;

    /** 刷新令牌 */
    private String refreshToken;

    /** 授权码回调地址 */
    private String redirectUri;

    /** 授权码 */
    private String code;

    /** 授权请求状态值 */
    private String state;

    /** 授权范围 */
    private String scope;

    /** 第三方令牌 */
    private String thirdToken;

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the argument unchanged; no encryption happens here, so the caller must pass the
     * already-encrypted password that the field describes.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns 0 when setClientId was never called, which cannot be told apart from an explicit 0.
     */
    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    /**
     * Returns 0 until set, which is not one of the terminal codes listed on the field.
     */
    public int getTerminalCode() {
        return terminalCode;
    }

    public void setTerminalCode(int terminalCode) {
        this.terminalCode = terminalCode;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Only meaningful together with the refresh_token grant type named on grantType; nothing in
     * this class ties the two together or checks the combination.
     */
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public String getCode() {
        return code;
    }

    /**
     * This is the authorization code string from the code flow, not a numeric result code.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }
}
