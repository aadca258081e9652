/*
 * Maps an organization record from JSON into the ActiveAndroid table named Organization, and each
 * stored field uses one name for its JSON key and its column. lastUser is the exception: it has
 * neither annotation and is handled only through its accessors.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@Table(name = "Organization")
public class Organization extends Model implements Serializable {
    /**
     * appId is an int, so it is never null, and the notNull constraint holds even when it was
     * never set, in which case it is 0.
     */
    @Column(name = "appId", notNull = true)
    @JsonProperty("appId")
    private int appId;

    @Column(name = "appType")
    @JsonProperty("appType")
    private int appType;

    @Column(name = "appName")
    @JsonProperty("appName")
    private String appName;

    @Column(name = "solution")
    @JsonProperty("solution")
    private String solution;

    @Column(name = "clientSecret")
    @JsonProperty("clientSecret")
    private String clientSecret;

    @Column(name = "logoUrl")
    @JsonProperty("logoUrl")
    private String logoUrl;

    private String lastUser;

    public Organization() {
    }

    public int getAppId() {
        return appId;
    }

    public int getAppType() {
        return appType;
    }

    public String getAppName() {
        return appName;
    }

    public String getSolution() {
        return solution;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setLastUser(String lastUser) {
        this.lastUser = lastUser;
    }

    public String getLastUser() {
        return lastUser;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
