/*
 * Read-only Jackson model of one ability's scores for the course score radar chart: total, user
 * and average, all as floats.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 能力项得分(课程成绩雷达图)
 */
public class AbilityScore implements Serializable {

    @JsonProperty("abilityName")
    private String abilityName;

    @JsonProperty("totalScore")
    private float totalScore;

    @JsonProperty("userScore")
    private float userScore;

    @JsonProperty("avgScore")
    private float avgScore;

    public String getAbilityName() {
        return abilityName;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public float getUserScore() {
        return userScore;
    }

    public float getAvgScore() {
        return avgScore;
    }
}
