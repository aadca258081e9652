/*
 * Read-only value object for a major's certificate. Jackson fills it from the JSON keys name,
 * salary, description and pictureUrl. It has no setters and is not an ActiveAndroid model. The
 * salary is kept as text exactly as the server sends it.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 专业证书
 */
public class MajorCertificate implements Serializable {

    @JsonProperty("name")
    private String name;

    @JsonProperty("salary")
    private String salary;

    @JsonProperty("description")
    private String description;

    @JsonProperty("pictureUrl")
    private String pictureUrl;

    public String getName() {
        return name;
    }

    public String getSalary() {
        return salary;
    }

    public String getDescription() {
        return description;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
