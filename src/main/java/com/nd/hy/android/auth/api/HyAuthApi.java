/*
 * Declares a Retrofit 1 interface whose methods are synchronous: each call blocks the calling
 * thread for the whole HTTP round trip and returns the decoded BaseResultEntry envelope, whose
 * result code the caller must check with checkResultCode before using getData. Several methods
 * share the name getOauthToken and differ only in parameter count and types, so Java overload
 * resolution picks the flow. Password login takes eleven, refresh six, client credentials five,
 * the authorize step twelve, and the code exchange seven. The base URL comes from the Endpoint
 * built in HyAuthClient, and int parameters are always sent, 0 included, since they cannot be
 * null.
 */
package com.nd.hy.android.auth.api;

import com.nd.hy.android.auth.module.AccessGrantResult;
import com.nd.hy.android.auth.module.AuthorizationCodeResult;
import com.nd.hy.android.auth.module.BaseResultEntry;
import com.nd.hy.android.auth.module.PicVerifyCodeResult;
import com.nd.hy.android.auth.module.ServerTimeEntry;
import com.nd.hy.android.auth.module.UserInfoResult;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * @名称 认证服务接口
 * @描述 地址相对于 {@link HyAuthClient} 的服务地址. 每个返回都是 HTTP 200 与
 * {"Code": 0, "Message": "", "Data": {...}} ({@link BaseResultEntry}), Code 非0为错误码.
 * <pre>
 * POST /oauth/token            表单 grant_type=password: username, password(RSA加密, 见EncryptUtil), response_type=token,
 *                              client_id, client_secret, terminal_code, solution, session_id, verify_code, ip_address
 *                              grant_type=refresh_token: refresh_token, response_type, client_id, client_secret, terminal_code
 *                              grant_type=client_credentials: response_type, client_id, client_secret, terminal_code
 *                              grant_type=authorization_code: redirect_uri, code, response_type, client_secret, client_id, terminal_code
 *                              grant_type=third_party: third_token, solution, response_type, client_id, client_secret, terminal_code
 *                              -> Data: {ClientId, Uid, AccessToken, RefreshToken, ExpireIn(秒), CreateTimestamp(秒), Scope,
 *                                        SessionId, Image}
 * POST /oauth/authorize        表单 response_type=code, username, redirect_uri, client_id, terminal_code, password, solution,
 *                              session_id, verify_code, state, scope, ip_address -> Data: {Code, State, RedirectUri}
 * POST /oauth/register         表单 token, id_card, user_name, email, password, session_id, verify_code -> Data: 同 /oauth/token
 * POST /oauth/register/custom  表单 token, solution, account, password, session_id, verify_code -> Data: 同 /oauth/token
 * POST /oauth/security/edit    表单 token, password, solution, email, mobile, mail_subject, verify_mark, mail_sender -> Data: 无
 * GET  /oauth/verify_code      参数 app_id, solution, ip_address -> Data: {HasCode, SessionId, Image(Base64图片)}
 * GET  /oauth/token/valid      参数 access_token -> Data: 同 /oauth/token
 * GET  /oauth/server_time      -> Data: {Time: "/Date(毫秒+0800)/"}
 * GET  /oauth/user_info        参数 access_token -> Data: {UserId, DisplayName, UserName, Email, Mobile, IDCard, ...}
 * </pre>
 * 表单或参数中值为null的项不提交.
 */
public interface HyAuthApi {

    /**
     * Shared by five POST methods: the password, refresh, client-credential and code-exchange
     * overloads of getOauthToken plus getThirdOauthToken. Nothing in these declarations fixes the
     * grant_type value, so each caller must pass the grant type that matches the fields of the
     * overload it calls. Only the host part in front of this path changes with the endpoint.
     */
    String PATH_TOKEN = "/oauth/token";

    /**
     * 帐号密码方式取用户令牌
     */
    @FormUrlEncoded
    @POST(PATH_TOKEN)
    BaseResultEntry<AccessGrantResult> getOauthToken(@Field("grant_type") String grantType,
                                                     @Field("username") String username,
                                                     @Field("password") String password,
                                                     @Field("response_type") String responseType,
                                                     @Field("client_id") int clientId,
                                                     @Field("client_secret") String clientSecret,
                                                     @Field("terminal_code") int terminalCode,
                                                     @Field("solution") String solution,
                                                     @Field("session_id") String sessionId,
                                                     @Field("verify_code") String verifyCode,
                                                     @Field("ip_address") String ipAddress);

    /**
     * 刷新令牌
     */
    @FormUrlEncoded
    @POST(PATH_TOKEN)
    BaseResultEntry<AccessGrantResult> getOauthToken(@Field("grant_type") String grantType,
                                                     @Field("refresh_token") String refreshToken,
                                                     @Field("response_type") String responseType,
                                                     @Field("client_id") int clientId,
                                                     @Field("client_secret") String clientSecret,
                                                     @Field("terminal_code") int terminalCode);

    /**
     * 客户端凭证方式取客户端令牌
     */
    @FormUrlEncoded
    @POST(PATH_TOKEN)
    BaseResultEntry<AccessGrantResult> getOauthToken(@Field("grant_type") String grantType,
                                                     @Field("response_type") String responseType,
                                                     @Field("client_id") int clientId,
                                                     @Field("client_secret") String clientSecret,
                                                     @Field("terminal_code") int terminalCode);

    /**
     * 授权码方式第一步: 取授权码
     */
    @FormUrlEncoded
    @POST("/oauth/authorize")
    BaseResultEntry<AuthorizationCodeResult> getOauthToken(@Field("response_type") String responseType,
                                                           @Field("username") String username,
                                                           @Field("redirect_uri") String redirectUri,
                                                           @Field("client_id") int clientId,
                                                           @Field("terminal_code") int terminalCode,
                                                           @Field("password") String password,
                                                           @Field("solution") String solution,
                                                           @Field("session_id") String sessionId,
                                                           @Field("verify_code") String verifyCode,
                                                           @Field("state") String state,
                                                           @Field("scope") String scope,
                                                           @Field("ip_address") String ipAddress);

    /**
     * 授权码方式第二步: 以授权码取令牌
     */
    @FormUrlEncoded
    @POST(PATH_TOKEN)
    BaseResultEntry<AccessGrantResult> getOauthToken(@Field("grant_type") String grantType,
                                                     @Field("redirect_uri") String redirectUri,
                                                     @Field("code") String code,
                                                     @Field("response_type") String responseType,
                                                     @Field("client_secret") String clientSecret,
                                                     @Field("client_id") int clientId,
                                                     @Field("terminal_code") int terminalCode);

    /**
     * 第三方令牌换取用户令牌
     */
    @FormUrlEncoded
    @POST(PATH_TOKEN)
    BaseResultEntry<AccessGrantResult> getThirdOauthToken(@Field("grant_type") String grantType,
                                                          @Field("third_token") String thirdToken,
                                                          @Field("solution") String solution,
                                                          @Field("response_type") String responseType,
                                                          @Field("client_id") int clientId,
                                                          @Field("client_secret") String clientSecret,
                                                          @Field("terminal_code") int terminalCode);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("/oauth/register")
    BaseResultEntry<AccessGrantResult> register(@Field("token") String token,
                                                @Field("id_card") String idCard,
                                                @Field("user_name") String userName,
                                                @Field("email") String email,
                                                @Field("password") String password,
                                                @Field("session_id") String sessionId,
                                                @Field("verify_code") String verifyCode);

    /**
     * 按帐号方案注册
     */
    @FormUrlEncoded
    @POST("/oauth/register/custom")
    BaseResultEntry<AccessGrantResult> registerCustom(@Field("token") String token,
                                                      @Field("solution") String solution,
                                                      @Field("account") String account,
                                                      @Field("password") String password,
                                                      @Field("session_id") String sessionId,
                                                      @Field("verify_code") String verifyCode);

    /**
     * 修改安全信息(密码, 邮箱, 手机)
     */
    @FormUrlEncoded
    @POST("/oauth/security/edit")
    BaseResultEntry<Object> editCustomSecurity(@Field("token") String token,
                                               @Field("password") String password,
                                               @Field("solution") String solution,
                                               @Field("email") String email,
                                               @Field("mobile") String mobile,
                                               @Field("mail_subject") String mailSubject,
                                               @Field("verify_mark") String verifyMark,
                                               @Field("mail_sender") String mailSender);

    /**
     * 取图片验证码
     */
    @GET("/oauth/verify_code")
    BaseResultEntry<PicVerifyCodeResult> getVerifyCode(@Query("app_id") int appId,
                                                       @Query("solution") String accountSolution,
                                                       @Query("ip_address") String ipAddress);

    /**
     * 校验令牌
     */
    @GET("/oauth/token/valid")
    BaseResultEntry<AccessGrantResult> validOauthToken(@Query("access_token") String accessToken);

    /**
     * 服务器时间
     */
    @GET("/oauth/server_time")
    BaseResultEntry<ServerTimeEntry> getServerTime();

    /**
     * 用户信息
     */
    @GET("/oauth/user_info")
    BaseResultEntry<UserInfoResult> getUserInfo(@Query("access_token") String accessToken);
}
