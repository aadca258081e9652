/*
 * The status of one learning resource for a user in a course. Type, status, learned and required
 * amounts and the resource id come from capitalized JSON keys. userId, courseId, selectionId and
 * catalogId have no JSON names and are set through setters. type and status are kept as ints and
 * only turned into ResourceType and ResourceStatus when read.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UserResourceStatus implements Serializable {

    @Column
    private String userId;

    @Column
    private String courseId;

    /**
     * Kept raw; getStatus converts it on every call with ResourceStatus.valueOf.
     */
    @Column
    @JsonProperty("Status")
    private int status;

    /**
     * hasLearn and needLearn are stored as received, and nothing here compares one with the other.
     */
    @Column
    @JsonProperty("HasLearn")
    private int hasLearn;

    @Column
    @JsonProperty("NeedLearn")
    private int needLearn;

    @Column
    @JsonProperty("Type")
    private int type;


    @Column
    private String selectionId;

    @Column
    private String catalogId;

    /**
     * JSON key "Id" fills resId.
     */
    @Column
    @JsonProperty("Id")
    private String resId;

    /**
     * Converts the stored int through ResourceType.valueOf on every call; setType takes the int,
     * so the getter and setter use different types.
     */
    public ResourceType getType() {
        return ResourceType.valueOf(type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public ResourceStatus getStatus() {
        return ResourceStatus.valueOf(status);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHasLearn() {
        return hasLearn;
    }

    public int getNeedLearn() {
        return needLearn;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getSelectionId() {
        return selectionId;
    }

    public void setSelectionId(String selectionId) {
        this.selectionId = selectionId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setHasLearn(int hasLearn) {
        this.hasLearn = hasLearn;
    }

    public void setNeedLearn(int needLearn) {
        this.needLearn = needLearn;
    }
}
