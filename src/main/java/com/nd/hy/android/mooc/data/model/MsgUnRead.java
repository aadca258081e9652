/*
 * Stores unread message counts per category as an ActiveAndroid row, and the three category counts
 * are mapped from JSON keys of the same names.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MsgUnRead extends Model implements Serializable {

    /**
     * userId has no JSON mapping, and among the shown members only setUserId sets it.
     */
    @Column(name = "userId")
    private String userId;

    @Column(name = "courseCount")
    @JsonProperty("courseCount")
    private int courseCount;
    @Column(name = "discussionCount")
    @JsonProperty("discussionCount")
    private int discussionCount;
    @Column(name = "systemCount")
    @JsonProperty("systemCount")
    private int systemCount;
    @Column(name = "totalCount")
    private int totalCount;

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getDiscussionCount() {
        return discussionCount;
    }

    public void setDiscussionCount(int discussionCount) {
        this.discussionCount = discussionCount;
    }

    public int getSystemCount() {
        return systemCount;
    }

    public void setSystemCount(int systemCount) {
        this.systemCount = systemCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
