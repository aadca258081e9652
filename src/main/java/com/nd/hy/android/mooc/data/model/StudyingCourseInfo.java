/*
 * A course the user is studying, adding status, app id, score and pass flag to BaseCourseInfo as
 * both table columns and JSON fields. It overrides the course-status accessors so they read and
 * write this class's own courseStatus column.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

public class StudyingCourseInfo extends BaseCourseInfo {

    @Column(name = "courseStatus")
    @JsonProperty("courseStatus")
    private int courseStatus;

    @Column(name = "appId")
    @JsonProperty("appId")
    private int appId;

    /**
     * score and isPass are boxed, so they stay null when unset; unboxing a null from getScore or
     * isPass into a primitive throws NullPointerException.
     */
    @Column(name = "score")
    @JsonProperty("score")
    private Float score;

    @Column(name = "isPass")
    @JsonProperty("isPass")
    private Boolean isPass;

    public int getAppId() {
        return this.appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Boolean isPass() {
        return isPass;
    }

    public void setIsPass(Boolean isPass) {
        this.isPass = isPass;
    }

    @Override
    public int getCourseStatus() {
        return courseStatus;
    }

    @Override
    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }
}
