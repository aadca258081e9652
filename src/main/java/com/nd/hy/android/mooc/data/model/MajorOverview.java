/*
 * One overview record for a study plan: identifiers, names, credits, and counts of courses,
 * certificates and crafts. It is filled from JSON by Jackson and stored as an ActiveAndroid row.
 * appId and the user id have no JSON mapping and come only from their setters. The counts come in
 * pairs, such as myCourseCount with specialtyCourseCount, and myCertificateCount with
 * certificateCount. This class stores both values of each pair but computes nothing from them.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MajorOverview extends Model implements Serializable {

    @Column
    private long appId;
    @Column
    @JsonProperty("planId")
    private long planId;
    @Column
    @JsonProperty("appType")
    private int appType;

    @Column
    @JsonProperty("appStatus")
    private int appStatus;

    @Column
    @JsonProperty("specName")
    private String specName;

    @Column
    @JsonProperty("gradeName")
    private String gradeName;

    @Column
    @JsonProperty("firstAppId")
    private long firstAppId;

    @Column
    @JsonProperty("specId")
    private long specId;
    /**
     * The credits are doubles, so fractional values are kept as they are.
     */
    @Column
    @JsonProperty("myCredit")
    private double myCredit;
    @Column
    @JsonProperty("totalCredit")
    private double totalCredit;

    @Column
    @JsonProperty("myCourseCount")
    private int myCourseCount;

    @Column
    @JsonProperty("specialtyCourseCount")
    private int specialtyCourseCount;

    /**
     * Stored as a long straight from JSON, with no conversion here.
     */
    @Column
    @JsonProperty("currentTerm")
    private long currentTerm;

    @Column
    @JsonProperty("myCertificateCount")
    private int myCertificateCount;

    @Column
    @JsonProperty("certificateCount")
    private int certificateCount;

    @Column
    @JsonProperty("plancraftCount")
    private int plancraftCount;
    /**
     * The field is named mUserId but is stored in the column "userId". It is reached through
     * getUserId and setUserId.
     */
    @Column(name = "userId")
    private  long mUserId;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public long getUserId() {
        return mUserId;
    }

    public long getPlanId() {
        return planId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public long getFirstAppId() {
        return firstAppId;
    }

    public void setFirstAppId(long firstAppId) {
        this.firstAppId = firstAppId;
    }

    public long getSpecId() {
        return specId;
    }

    public void setSpecId(long specId) {
        this.specId = specId;
    }

    public int getMyCourseCount() {
        return myCourseCount;
    }

    public void setMyCourseCount(int myCourseCount) {
        this.myCourseCount = myCourseCount;
    }

    public int getSpecialtyCourseCount() {
        return specialtyCourseCount;
    }

    public void setSpecialtyCourseCount(int specialtyCourseCount) {
        this.specialtyCourseCount = specialtyCourseCount;
    }

    public long getCurrentTerm() {
        return currentTerm;
    }

    public void setCurrentTerm(long currentTerm) {
        this.currentTerm = currentTerm;
    }

    public int getMyCertificateCount() {
        return myCertificateCount;
    }

    public void setMyCertificateCount(int myCertificateCount) {
        this.myCertificateCount = myCertificateCount;
    }

    public int getCertificateCount() {
        return certificateCount;
    }

    public void setCertificateCount(int certificateCount) {
        this.certificateCount = certificateCount;
    }

    public int getPlancraftCount() {
        return plancraftCount;
    }

    public void setPlancraftCount(int plancraftCount) {
        this.plancraftCount = plancraftCount;
    }

    /**
     * The only writer of mUserId. The value must be set here before saving, or the column keeps
     * the default of 0.
     */
    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    public double getMyCredit() {
        return myCredit;
    }

    public void setMyCredit(double myCredit) {
        this.myCredit = myCredit;
    }

    public double getTotalCredit() {
        return totalCredit;
    }

    public void setTotalCredit(double totalCredit) {
        this.totalCredit = totalCredit;
    }
}
