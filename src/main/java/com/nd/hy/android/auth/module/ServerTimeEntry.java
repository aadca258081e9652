/*
 * Holds the server time exactly as the JSON string shown, unparsed, so callers must extract the
 * milliseconds and offset themselves.
 */
package com.nd.hy.android.auth.module;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @名称 服务器时间
 */
public class ServerTimeEntry {

    /**
     * Time : /Date(1451577600000+0800)/
     */
    @JsonProperty("Time")
    private String time;

    public String getTime() {
        return time;
    }
}
