/*
 * JSON model of a department with its specialties, filled by Jackson and read through getters
 * only.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 专业
 */
public class Professional implements Serializable {

    @JsonProperty("departmentName")
    private String departmentName;
    @JsonProperty("departmentId")
    private int departmentId;
    /**
     * The JSON key is specialties while the field and getter spell specialtis, and the annotation
     * keeps the mapping.
     */
    @JsonProperty("specialties")
    private List <ProfessionalSpecialty> specialtis;


    public Professional() {
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public List <ProfessionalSpecialty> getSpecialtis() {
        return specialtis;
    }
}
