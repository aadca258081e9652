/*
 * Jackson reads "appId" into gradeId and "appName" into gradName. Both fields are private and have
 * no accessors here.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Grade {

    @JsonProperty("appId")
    private int gradeId;
    @JsonProperty("appName")
    private String gradName;
}
