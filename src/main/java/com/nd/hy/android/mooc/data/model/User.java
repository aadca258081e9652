/*
 * A user's profile as returned by the server, cached in the User table and looked up by the userId
 * column. loadCurrentUserInfo and loadFromCache read it back with an ActiveAndroid select. The
 * institution list is stored as JSON text in a single column. The derived getters all start from
 * getDefaultUserAppInfo, so the app name, app type and grade all follow the same choice of
 * institution.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.mooc.data.base.AuthProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息, 登录后从服务端获取并缓存
 */
@Table(name = "User")
public class User extends Model implements Serializable {

    @Column(name = "userId")
    @JsonProperty("userId")
    private long userId;

    @Column(name = "account")
    @JsonProperty("account")
    private String account;

    @Column(name = "userName")
    @JsonProperty("userName")
    private String userName;

    @Column(name = "photo")
    @JsonProperty("photo")
    private String photo;

    @Column(name = "phone")
    @JsonProperty("phone")
    private String phone;

    @Column(name = "email")
    @JsonProperty("email")
    private String email;

    @Column(name = "idCard")
    @JsonProperty("idCard")
    private String idCard;

    /** 帐号状态: 0 正常, 1 禁用 */
    @Column(name = "status")
    @JsonProperty("status")
    private int status;

    /** 默认机构 */
    @Column(name = "defaultAppId")
    @JsonProperty("defaultAppId")
    private int defaultAppId;

    /**
     * Stored as one JSON text column rather than as a child table, so the whole list is read and
     * written together with the user row.
     */
    @Column(name = "userAppInfoList", collection = ArrayList.class, element = UserAppInfo.class, isJsonText = true)
    @JsonProperty("userAppInfoList")
    private List<UserAppInfo> userAppInfoList;

    /**
     * @return 当前登录用户的缓存信息, 没有时为null
     */
    public static User loadCurrentUserInfo() {
        // Uses the id held by AuthProvider and returns null when no row has been saved for it.
        return new Select().from(User.class).where("userId = ?", AuthProvider.INSTANCE.getUserId()).executeSingle();
    }

    /**
     * @param userId         用户id
     * @param createIfAbsent 缓存中没有时是否返回只带用户id的新对象(不保存)
     * @return 该用户的缓存信息
     */
    public static User loadFromCache(String userId, boolean createIfAbsent) {
        User user = new Select().from(User.class).where("userId = ?", userId).executeSingle();
        if (user == null && createIfAbsent) {
            user = new User();
            // Long.parseLong throws NumberFormatException when userId is null or not a decimal
            // number. The new object is not saved, so it is lost unless the caller saves it.
            user.userId = Long.parseLong(userId);
        }
        return user;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getStatus() {
        return status;
    }

    public int getDefaultAppId() {
        return defaultAppId;
    }

    public List<UserAppInfo> getUserAppInfoList() {
        // Returns a fresh empty list instead of null. Adding to that list does not change the
        // user, and the derived getters below can loop over it without a null check.
        return userAppInfoList == null ? new ArrayList<UserAppInfo>() : userAppInfoList;
    }

    /**
     * @return 默认机构的信息, 没有默认机构时取第一个
     */
    @JsonIgnore
    public UserAppInfo getDefaultUserAppInfo() {
        List<UserAppInfo> list = getUserAppInfoList();
        for (UserAppInfo info : list) {
            if (info.getAppId() == defaultAppId) {
                return info;
            }
        }
        // Example: defaultAppId 5 with entries for apps 3 and 7 matches neither, so app 3 is
        // returned. An empty list gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    @JsonIgnore
    public String getDefaultUserAppName() {
        UserAppInfo info = getDefaultUserAppInfo();
        return info == null ? null : info.getAppName();
    }

    /**
     * @return 默认机构的类型, 见 {@link UserAppInfo#getAppType()}
     */
    @JsonIgnore
    public int getAppType() {
        UserAppInfo info = getDefaultUserAppInfo();
        // Returns 0 when the user has no institution at all; 0 is not one of the types listed in
        // UserAppInfo.
        return info == null ? 0 : info.getAppType();
    }

    /**
     * @return 有效的年级id: 优先取默认机构的年级, 否则取第一个有年级的机构, 都没有时为0
     */
    @JsonIgnore
    public int getValidGradeId() {
        UserAppInfo info = getDefaultUserAppInfo();
        if (info != null && info.getGradeId() > 0) {
            return info.getGradeId();
        }
        // Grades of 0 or below count as unset and are skipped. Example: a default entry with grade
        // 0 and a later entry with grade 12 gives 12.
        for (UserAppInfo appInfo : getUserAppInfoList()) {
            if (appInfo.getGradeId() > 0) {
                return appInfo.getGradeId();
            }
        }
        return 0;
    }
}
