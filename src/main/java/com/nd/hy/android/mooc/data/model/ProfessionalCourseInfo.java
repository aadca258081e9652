/*
 * Holds a grade id, a specialty id and a term id with their SpecCourseInfo list. Jackson fills it
 * from the annotated keys, and the setters allow building it in code as well.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ProfessionalCourseInfo implements Serializable {

    @JsonProperty("gradeId")
    private int gradeId;
    @JsonProperty("specId")
    private int specId;
    @JsonProperty("termId")
    private int termId;
    @JsonProperty("courseList")
    private List <SpecCourseInfo> courseList;


    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public int getGradeId() {
        return gradeId;
    }

    public int getSpecId() {
        return specId;
    }

    public int getTermId() {
        return termId;
    }

    /**
     * Stores the given list reference as is, and null is accepted and then returned by
     * getCourseList.
     */
    public void setCourseList(List <SpecCourseInfo> courseList) {
        this.courseList = courseList;
    }

    public List<SpecCourseInfo> getCourseList() {
        return courseList;
    }
}
