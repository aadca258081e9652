/*
 * Read-only Jackson model of a teacher shown with a course score: name, picture URL and post, all
 * strings.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 课程成绩中的评语教师
 */
public class CourseScoreTeacherInfo implements Serializable {

    @JsonProperty("name")
    private String name;

    @JsonProperty("pictureUrl")
    private String pictureUrl;

    @JsonProperty("post")
    private String post;

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPost() {
        return post;
    }
}
