/*
 * Holds a picture verify code state, with a flag, a session id and an image string, mapped by
 * Jackson from the JSON keys HasCode, SessionId and Image.
 */
package com.nd.hy.android.auth.module;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PicVerifyCodeResult {
    /**
     * HasCode : true
     * SessionId :
     * Image :
     */

    @JsonProperty("HasCode")
    private boolean hasCode;
    @JsonProperty("SessionId")
    private String sessionId;
    @JsonProperty("Image")
    private String image;

    /**
     * The no-argument constructor lets Jackson create the object before filling fields, and lets
     * ResultCode create an all-default one where hasCode is false and both strings are null.
     */
    public PicVerifyCodeResult(){

    }

    public PicVerifyCodeResult(boolean hasCode, String sessionId, String image) {
        this.hasCode = hasCode;
        this.sessionId = sessionId;
        this.image = image;
    }

    public boolean isHasCode() {
        return hasCode;
    }

    public void setHasCode(boolean hasCode) {
        this.hasCode = hasCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
