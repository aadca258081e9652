/*
 * Holds the body of a progress report. courseId and resourceId are unannotated public fields, so
 * Jackson uses their field names as keys.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ProgressRequestEntry implements Serializable {
    public String courseId;
    public String resourceId;

    @JsonProperty("playId")
    public String playId;

    @JsonProperty("isKickout")
    public boolean isKickout;

    @JsonProperty("percent")
    public int percent;

}
