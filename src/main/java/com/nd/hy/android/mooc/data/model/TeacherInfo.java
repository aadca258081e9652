/*
 * Holds a teacher's id, name, post and photo as read from JSON, with plain getters and setters. It
 * extends ActiveAndroid's Model and is Serializable, but its fields carry only JSON names and no
 * column annotations.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TeacherInfo extends Model implements Serializable {

    @JsonProperty("post")
    private String post;

    @JsonProperty("photo")
    private String photo;

    @JsonProperty("teacherName")
    private String teacherName;

    @JsonProperty("teacherId")
    private String teacherId;

    public void setPost(String post) {
        this.post = post;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getPost() {
        return post;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherId() {
        return teacherId;
    }
}
