/*
 * Extends BaseCourseInfo with the fields a specialty course needs: dates, pass state, score and
 * the ids of its specialty, term, grade and category. Fields carry @JsonProperty when their keys
 * come from JSON, and @Column when they are stored, and the two sets differ. score and isPass are
 * boxed, so a missing value stays null.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SpecCourseInfo extends BaseCourseInfo {

    @JsonProperty("startDate")
    @Column(name = "startDate")
    private String startDate;

    @JsonProperty("endDate")
    @Column(name = "endDate")
    private String endDate;

    @JsonProperty("isPass")
    @Column(name = "isPass")
    private Boolean isPass;
    @Column(name = "specId")
    private long specId;
    @Column(name = "termId")
    private long termId;
    @Column(name = "channelId")
    @JsonProperty("channelId")
    private int channelId;
    @Column(name = "gradeId")
    private long gradeId;
    @JsonProperty("courseStatus")
    @Column(name = "courseStatus")
    private int courseStatus;
    @JsonProperty("userCourseStatus")
    private int userCourseStatus;
    @JsonProperty("score")
    @Column(name = "score")
    private Float score;
    @Column(name = "isLearning")
    private int isLearning;
    @Column(name = "cateId")
    private int mCateId;

    /**
     * The odd accessor names getmCateId and setmCateId are the ones callers use, and renaming them
     * breaks those callers.
     */
    public int getmCateId() {
        return mCateId;
    }

    public void setmCateId(int mCateId) {
        this.mCateId = mCateId;
    }

    public int getIsLearning() {
        return isLearning;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setIsLearning(int isLearning) {
        this.isLearning = isLearning;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public long getTermId() {
        return termId;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }

    public void setSpecId(long specId) {
        this.specId = specId;
    }

    public void setGradeId(long gradeId) {
        this.gradeId = gradeId;
    }

    public long getGradeId() {
        return gradeId;
    }

    public long getSpecId() {
        return specId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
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

    /**
     * Overrides the parent's accessors so that reads and writes of the course status go through
     * this class's annotated field.
     */
    @Override
    public int getCourseStatus() {
        return courseStatus;
    }

    @Override
    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getUserCourseStatus() {
        return userCourseStatus;
    }

    public void setUserCourseStatus(int userCourseStatus) {
        this.userCourseStatus = userCourseStatus;
    }
}
