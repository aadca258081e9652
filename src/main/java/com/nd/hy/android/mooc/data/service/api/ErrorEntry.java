/*
 * Holds an error response as three strings that Jackson fills from the JSON keys error, request
 * and error_code, exposed only through getters.
 */
package com.nd.hy.android.mooc.data.service.api;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ErrorEntry {

    @JsonProperty("error")
    private String error;

    @JsonProperty("request")
    private String request;

    @JsonProperty("error_code")
    private String errorCode;

    public String getError() {
        return error;
    }

    public String getRequest() {
        return request;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
