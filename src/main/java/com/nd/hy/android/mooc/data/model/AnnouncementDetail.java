/*
 * Cached announcement detail, mapped from JSON by Jackson and stored as an ActiveAndroid row. Only
 * content, update time and the userId setter are exposed.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 课程公告详情
 */
@Table(name = "AnnouncementDetail")
public class AnnouncementDetail extends Model implements Serializable {

    @Column(name = "announcementId")
    @JsonProperty("announcementId")
    private long announcementId;

    /** 公告所属的课程 */
    @Column(name = "gcourseId")
    @JsonProperty("gcourseId")
    private long gcourseId;

    @Column(name = "content")
    @JsonProperty("content")
    private String content;

    /** yyyy-MM-dd HH:mm:ss */
    @Column(name = "lastUpdateTime")
    @JsonProperty("lastUpdateTime")
    private String lastUpdateTime;

    /**
     * Not in the JSON. The caller sets it with setUserId before saving, so rows can be queried by
     * user.
     */
    @Column(name = "userId")
    private long userId;

    public String getContent() {
        return content;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
