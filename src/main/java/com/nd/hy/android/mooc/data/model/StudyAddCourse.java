/*
 * Holds the course status that Jackson reads from the "courseStatus" key.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class StudyAddCourse implements Serializable {
    @JsonProperty("courseStatus")
    int courseStatus;

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }
}
