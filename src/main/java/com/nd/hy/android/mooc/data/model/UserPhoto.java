/*
 * Carries one photo string, read from the JSON key photo, since the annotation names none.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UserPhoto implements Serializable {

    @JsonProperty
    private String photo;

    public String getPhoto() {
        return photo;
    }
}
