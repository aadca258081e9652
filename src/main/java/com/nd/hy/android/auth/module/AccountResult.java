package com.nd.hy.android.auth.module;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @名称 用户帐号
 * @描述 用户信息中的帐号列表项
 */
public class AccountResult {

    /**
     * Account : 帐号
     * Solution : 帐号方案
     */
    @JsonProperty("Account")
    private String account;
    /**
     * Jackson fills this field from the JSON key "Solution"; the key is case-sensitive.
     */
    @JsonProperty("Solution")
    private String solution;
}
