/*
 * JSON-only model with no database columns or setters: Jackson fills the private fields from the
 * annotated keys, and callers read them through getters.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 选修专业
 */
public class OptionalSpecialty implements Serializable {

    @JsonProperty("cateId")
    private int cateId;
    @JsonProperty("cateName")
    private String cateName;
    /**
     * credit is a double, so fractional credit values from JSON are kept, unlike the int counts.
     */
    @JsonProperty("credit")
    private double credit;
    @JsonProperty("courseCount")
    private int courseCount;
    @JsonProperty("picture")
    private String picture;
    @JsonProperty("pictureSmall")
    private String pictureSmall;
    @JsonProperty("studentCount")
    private int studentCount;

    /**
     * The no-argument constructor lets Jackson create the object before it sets the fields.
     */
    public OptionalSpecialty() {
    }

    public int getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public String getPicture() {
        return picture;
    }

    public String getPictureSmall() {
        return pictureSmall;
    }

    public double getCredit() {
        return credit;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public int getCourseCount() {
        return courseCount;
    }
}
