/*
 * Holds a user's profile as returned by the auth server, mapped by Jackson through the PascalCase
 * keys on each field, such as UserId or IsCanModifyPwd. Besides names, contact details and the
 * avatar, it has flags for password state and email verification, and a list of the user's
 * accounts. Every field has a plain getter and setter and no logic, so the object can be filled by
 * Jackson or by hand.
 */
package com.nd.hy.android.auth.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UserInfoResult {

    /**
     * UserId
     * AvatarObjectId
     * AvatarUrl
     * DisplayName
     * HasPassword
     * UserName
     * Email
     * Mobile
     * IDCard
     * SecurityEmail
     * SecurityMobile
     * IsVerifyLoginEmail
     * IsVerifySecurityEmail
     * AccountList
     * IsCanModifyPwd
     */

    @JsonProperty("UserId")
    private long userId;
    /**
     * A long, like userId; if the key is missing from the JSON it keeps the default 0.
     */
    @JsonProperty("AvatarObjectId")
    private long avatarObjectId;
    @JsonProperty("AvatarUrl")
    private String avatarUrl;
    @JsonProperty("DisplayName")
    private String displayName;
    @JsonProperty("HasPassword")
    private boolean hasPassword;
    @JsonProperty("UserName")
    private String userName;
    @JsonProperty("Email")
    private String email;
    @JsonProperty("Mobile")
    private String mobile;
    /**
     * The field name is written all in capitals to match the key; its accessors are getIDCard and
     * setIDCard.
     */
    @JsonProperty("IDCard")
    private String IDCard;
    @JsonProperty("SecurityEmail")
    private String securityEmail;
    @JsonProperty("SecurityMobile")
    private String securityMobile;
    /**
     * Boolean flags such as this one default to false when their key is missing from the JSON.
     */
    @JsonProperty("IsVerifyLoginEmail")
    private boolean isVerifyLoginEmail;
    @JsonProperty("IsVerifySecurityEmail")
    private boolean isVerifySecurityEmail;
    /**
     * Read through isCanModifyPwd and written through setCanModifyPwd, which drop the "is" prefix
     * of the field name.
     */
    @JsonProperty("IsCanModifyPwd")
    private boolean isCanModifyPwd;

    /**
     * Each JSON array element becomes an AccountResult; the list stays null when the key is
     * missing.
     */
    @JsonProperty("AccountList")
    private List<AccountResult> accountList;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getAvatarObjectId() {
        return avatarObjectId;
    }

    public void setAvatarObjectId(long avatarObjectId) {
        this.avatarObjectId = avatarObjectId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getSecurityEmail() {
        return securityEmail;
    }

    public void setSecurityEmail(String securityEmail) {
        this.securityEmail = securityEmail;
    }

    public String getSecurityMobile() {
        return securityMobile;
    }

    public void setSecurityMobile(String securityMobile) {
        this.securityMobile = securityMobile;
    }

    /**
     * The getter name matches the field name exactly, while the setter drops the "is" prefix.
     */
    public boolean isVerifyLoginEmail() {
        return isVerifyLoginEmail;
    }

    public void setVerifyLoginEmail(boolean verifyLoginEmail) {
        isVerifyLoginEmail = verifyLoginEmail;
    }

    public boolean isVerifySecurityEmail() {
        return isVerifySecurityEmail;
    }

    public void setVerifySecurityEmail(boolean verifySecurityEmail) {
        isVerifySecurityEmail = verifySecurityEmail;
    }

    /**
     * Returns the list object held in the field itself, so changes made through it are seen by
     * this object.
     */
    public List<AccountResult> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<AccountResult> accountList) {
        this.accountList = accountList;
    }

    public boolean isCanModifyPwd() {
        return isCanModifyPwd;
    }

    /**
     * Sets the same flag that isCanModifyPwd returns.
     */
    public void setCanModifyPwd(boolean canModifyPwd) {
        isCanModifyPwd = canModifyPwd;
    }
}
