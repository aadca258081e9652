/*
 * One page of a course's announcements, read from JSON by Jackson and cached as a single
 * ActiveAndroid row. The item list is stored as JSON text in one column. userId is not part of the
 * JSON and is filled by setUserId before saving.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程公告列表(一页)
 */
@Table(name = "AnnouncementsListEntry")
public class AnnouncementsListEntry extends Model implements Serializable {

    /** 公告所属的课程 */
    @Column(name = "courseId")
    @JsonProperty("courseId")
    private long courseId;

    @Column(name = "totalRecordCount")
    @JsonProperty("totalRecordCount")
    private int totalRecordCount;

    /**
     * isJsonText serializes the whole list into one text column, so items are not rows of their
     * own and cannot be queried individually.
     */
    @Column(name = "data", collection = ArrayList.class, element = AnnouncementItem.class, isJsonText = true)
    @JsonProperty("data")
    private List<AnnouncementItem> data;

    @Column(name = "userId")
    private long userId;

    public int getTotalRecordCount() {
        return totalRecordCount;
    }

    public List<AnnouncementItem> getData() {
        return data;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * 公告列表项
     */
    public static class AnnouncementItem implements Serializable {

        @JsonProperty("id")
        private long id;

        @JsonProperty("content")
        private String content;

        /** yyyy-MM-dd HH:mm:ss */
        @JsonProperty("lastUpdateTime")
        private String lastUpdateTime;

        /** 未读的新公告 */
        @JsonProperty("isNew")
        private boolean isNew;

        public long getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public boolean isNew() {
            return isNew;
        }
    }
}
