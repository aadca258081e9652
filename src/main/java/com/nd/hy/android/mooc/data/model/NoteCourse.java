/*
 * A course that has notes, cached in the NoteCourse table. Jackson fills the id, the course, major
 * and grade names and noteCount from JSON. userId has no JSON key and is set locally so cached
 * rows belong to one user. courseId, courseName and noteCount have setters, so a row can also be
 * built or adjusted by hand without parsing.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 有笔记的课程
 */
@Table(name = "NoteCourse")
public class NoteCourse extends Model implements Serializable {

    @Column(name = "courseId")
    @JsonProperty("courseId")
    private int courseId;

    @Column(name = "courseName")
    @JsonProperty("courseName")
    private String courseName;

    @Column(name = "specName")
    @JsonProperty("specName")
    private String specName;

    @Column(name = "gradeName")
    @JsonProperty("gradeName")
    private String gradeName;

    @Column(name = "noteCount")
    @JsonProperty("noteCount")
    private int noteCount;

    /**
     * No JSON key; it stays null until setUserId is called, so set it before saving.
     */
    @Column(name = "userId")
    private String userId;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSpecName() {
        return specName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(int noteCount) {
        this.noteCount = noteCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
