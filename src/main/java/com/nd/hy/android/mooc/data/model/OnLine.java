/*
 * Holds a session id string exposed through a single getter.
 */
package com.nd.hy.android.mooc.data.model;

import java.io.Serializable;

public class OnLine implements Serializable{

    String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
