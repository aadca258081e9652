/*
 * Holds one specialty as read from JSON, through private annotated fields that only have getters,
 * so after deserialization the values can only be read. The numeric fields are primitives and read
 * as 0 when the JSON lacks them.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ProfessionalSpecialty implements Serializable {

    @JsonProperty("specId")
    private int specId;

    @JsonProperty("specName")
    private String specName;

    @JsonProperty("picture")
    private String picture;

    @JsonProperty("pictureSmall")
    private String pictureSmall;

    @JsonProperty("credit")
    private double credit;

    @JsonProperty("studentCount")
    private int studentCount;

    @JsonProperty("courseCount")
    private int courseCount;

    public int getSpecId() {
        return specId;
    }

    public String getSpecName() {
        return specName;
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
