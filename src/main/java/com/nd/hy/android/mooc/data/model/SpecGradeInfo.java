/*
 * A grade of a major, cached in the SpecGradeInfo table. gradeId and gradeName come from JSON.
 * specId and userId are absent from the JSON and stay 0 until the caller sets them through the
 * setters, which lets rows be found by major and user.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 专业的年级
 */
@Table(name = "SpecGradeInfo")
public class SpecGradeInfo extends Model implements Serializable {

    @Column(name = "gradeId")
    @JsonProperty("gradeId")
    private int gradeId;

    @Column(name = "gradeName")
    @JsonProperty("gradeName")
    private String gradeName;

    @Column(name = "specId")
    private int specId;

    @Column(name = "userId")
    private long userId;

    public int getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
