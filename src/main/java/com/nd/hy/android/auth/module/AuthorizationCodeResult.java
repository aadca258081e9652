package com.nd.hy.android.auth.module;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @名称 授权码结果
 * @描述 授权码方式第一步返回的授权码
 */
public class AuthorizationCodeResult {

    /**
     * Code : 授权码
     * State : 请求时带的状态值
     * RedirectUri : 回调地址
     */
    @JsonProperty("Code")
    private String code;
    @JsonProperty("State")
    private String state;
    @JsonProperty("RedirectUri")
    private String redirectUri;
}
