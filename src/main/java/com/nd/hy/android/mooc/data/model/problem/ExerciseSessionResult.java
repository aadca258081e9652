/*
 * Holds a serial id and an update time as raw strings, read by Jackson from the keys serialId and
 * unitwordUpdateTime, the same two keys ExercisePaper maps onto its own fields.
 */
package com.nd.hy.android.mooc.data.model.problem;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ExerciseSessionResult implements Serializable {


    @JsonProperty("serialId")
    private String serialId;

    @JsonProperty("unitwordUpdateTime")
    private String unitWordUpdateTime;

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getUnitWordUpdateTime() {
        return unitWordUpdateTime;
    }

    public void setUnitWordUpdateTime(String unitWordUpdateTime) {
        this.unitWordUpdateTime = unitWordUpdateTime;
    }
}
