/*
 * Holds hint strings for changing phone, email, ID card and account, read from the JSON keys
 * phone, email, idCard and account, plus an error message. Each field has a plain getter and
 * setter.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UserInfoModifyHint implements Serializable {

    /**
     * JSON key and field name differ: key "phone" fills phoneHint, and the other three hints
     * follow the same pattern.
     */
    @JsonProperty("phone")
    private String phoneHint;

    @JsonProperty("email")
    private String emailHint;

    @JsonProperty("idCard")
    private String idCardHint;

    @JsonProperty("account")
    private String accountHint;


    /**
     * Unlike the hints, errMsg has no JSON name and is filled through setErrMsg.
     */
    private String errMsg;

    public String getPhoneHint() {
        return phoneHint;
    }

    public void setPhoneHint(String phoneHint) {
        this.phoneHint = phoneHint;
    }

    public String getEmailHint() {
        return emailHint;
    }

    public void setEmailHint(String emailHint) {
        this.emailHint = emailHint;
    }

    public String getIdCardHint() {
        return idCardHint;
    }

    public void setIdCardHint(String idCardHint) {
        this.idCardHint = idCardHint;
    }

    public String getAccountHint() {
        return accountHint;
    }

    public void setAccountHint(String accountHint) {
        this.accountHint = accountHint;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
