/*
 * One certificate record, parsed from JSON and stored as an ActiveAndroid row. A bare @Column uses
 * the field name as the column name. appId and userId have no JSON mapping and must be set through
 * their setters before saving.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MajorCertificates extends Model implements Serializable {
    @Column
    @JsonProperty("planId")
    private int planId;
    @Column
    @JsonProperty("certId")
    private int certId;
    @Column
    private long appId;
    @Column
    private long userId;
    @Column
    @JsonProperty("learnFinished")
    private boolean learnFinished;

    /**
     * The nested "certificate" object is stored as JSON text in a single column named
     * majorCertificate.
     */
    @Column(name = "majorCertificate", isJsonText = true)
    @JsonProperty("certificate")
    MajorCertificate majorCertificate;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getCertId() {
        return certId;
    }

    public void setCertId(int certId) {
        this.certId = certId;
    }

    public MajorCertificate getMajorCertificate() {
        return majorCertificate;
    }

    public void setMajorCertificate(MajorCertificate majorCertificate) {
        this.majorCertificate = majorCertificate;
    }

    public boolean isLearnFinished() {
        return learnFinished;
    }

    public void setLearnFinished(boolean learnFinished) {
        this.learnFinished = learnFinished;
    }
}
