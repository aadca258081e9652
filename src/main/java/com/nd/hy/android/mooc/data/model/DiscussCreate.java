/*
 * Response to creating a discussion. The empty @JsonProperty makes Jackson read discussId from the
 * key of the same name, as a string.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DiscussCreate implements Serializable{
    
    private static final long serialVersionUID = 1L;
    
    
    @JsonProperty()
    private String discussId;
    
    public String getDiscussId() {
        return discussId;
    }

}
