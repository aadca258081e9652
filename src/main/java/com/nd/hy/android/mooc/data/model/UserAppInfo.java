/*
 * One institution entry of a user, parsed from JSON and stored as JSON text inside User's
 * userAppInfoList column. The class is read-only. User compares appId with defaultAppId to pick
 * the default entry, and it treats a gradeId of 0 or less as no grade.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 用户所在的机构(应用)及其在该机构的身份、专业与年级
 */
public class UserAppInfo implements Serializable {

    @JsonProperty("appId")
    private int appId;

    @JsonProperty("appName")
    private String appName;

    /** 机构类型: 1 平台, 2 学校, 3 企业, 4 政府 */
    @JsonProperty("appType")
    private int appType;

    /** 身份: 1 学生(已选专业) */
    @JsonProperty("type")
    private int type;

    @JsonProperty("specId")
    private int specId;

    @JsonProperty("specialtyName")
    private String specialtyName;

    @JsonProperty("gradeId")
    private int gradeId;

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppType() {
        return appType;
    }

    public int getType() {
        return type;
    }

    public int getSpecId() {
        return specId;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public int getGradeId() {
        return gradeId;
    }
}
