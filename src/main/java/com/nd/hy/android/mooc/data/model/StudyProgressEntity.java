/*
 * Plain holder for a course id, a video resource id and a percent, with public fields that the
 * getters and setters read and write directly; it has no annotations, and percent is not
 * range-checked.
 */
package com.nd.hy.android.mooc.data.model;

public class StudyProgressEntity {
    // 课程ID
    public String courseId;
    // 视频ID
    public String baseResourceId;
    // 进度
    public int percent;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getBaseResourceId() {
        return baseResourceId;
    }

    public void setBaseResourceId(String baseResourceId) {
        this.baseResourceId = baseResourceId;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
