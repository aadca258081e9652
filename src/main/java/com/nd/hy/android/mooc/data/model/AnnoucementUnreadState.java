/*
 * Holds one boolean flag read from a JSON response, exposed through a plain getter and setter
 * pair.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AnnoucementUnreadState implements Serializable {


    @JsonProperty
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
