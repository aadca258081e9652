/*
 * A user's specialty as read from JSON: its id, name, grade, number of terms, and the TermInfo
 * terms nested under termList. It is Serializable but not an ActiveAndroid model.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 用户专业
 */
public class TermSpec implements Serializable {

    @JsonProperty("specId")
    private int specId;

    @JsonProperty("specName")
    private String specName;

    @JsonProperty("gradeId")
    private int gradeId;

    /**
     * termNum is kept as sent and is never checked against the size of termList.
     */
    @JsonProperty("termNum")
    private int termNum;

    /**
     * Each element is a TermInfo built from its JSON term fields; the getter and setter hand the
     * list over as is, without copying.
     */
    @JsonProperty("termList")
    private List<TermInfo> termList;

    public int getSpecId() {
        return specId;
    }

    public String getSpecName() {
        return specName;
    }

    public int getGradeId() {
        return gradeId;
    }

    public int getTermNum() {
        return termNum;
    }

    public List<TermInfo> getTermList() {
        return termList;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public void setTermNum(int termNum) {
        this.termNum = termNum;
    }

    public void setTermList(List<TermInfo> termList) {
        this.termList = termList;
    }
}
