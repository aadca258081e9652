/*
 * Cached record of a course that earned credit in a major. Name, credit and creation time come
 * from JSON. appId and userId have no JSON mapping and stay 0 unless the caller sets them through
 * the setters before saving, which is how rows are tied to a user and an institution.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 专业已获学分的课程
 */
public class MajorScores extends Model implements Serializable {
    @Column
    @JsonProperty("name")
    private String name;
    @Column
    @JsonProperty("credit")
    private double credit;
    @Column
    @JsonProperty("createTime")
    private String createTime;
    @Column
    private long appId;
    @Column
    private long userId;

    public String getName() {
        return name;
    }

    public double getCredit() {
        return credit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
