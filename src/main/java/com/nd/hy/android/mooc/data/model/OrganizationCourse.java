/*
 * Keeps one ActiveAndroid row holding an app type and two nested lists, specialties as SpecInfo
 * and channels as ChannelInfo. appType and both lists come from JSON, while userId is set locally.
 * The lists are stored in columns declared with isJsonText, with ArrayList as the collection class
 * and each nested type as the element class. The nested classes are plain Jackson beans with
 * setters and getters.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrganizationCourse extends Model implements Serializable {

    /**
     * appType is a plain int, and nothing in this class compares it with TYPE_SCHOOL (2) or
     * TYPE_COMPANY (3), so any int is accepted.
     */
    public final static int TYPE_SCHOOL = 2;
    public final static int TYPE_COMPANY = 3;

    /**
     * userId is a long here, while MessageDetail, MsgUnRead, OfflineRequest and PDFLearnInfo store
     * it as a String. It has no JSON mapping and is set through setUserId.
     */
    @Column(name = "userId")
    private long userId;

    @Column(name = "appType")
    @JsonProperty("appType")
    private int appType;

    /**
     * The field is declared as List, but the column names ArrayList as its collection class. If
     * the JSON has no specList key, the field stays null.
     */
    @Column(name = "specList", collection = ArrayList.class, element = SpecInfo.class, isJsonText = true)
    @JsonProperty("specList")
    private List <SpecInfo> specList;

    @Column(name = "channelList", collection = ArrayList.class, element = ChannelInfo.class, isJsonText = true)
    @JsonProperty("channelList")
    private List <ChannelInfo> channelList;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public List <SpecInfo> getSpecList() {
        return specList;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show up
     * here.
     */
    public void setSpecList(List <SpecInfo> specList) {
        this.specList = specList;
    }

    public List <ChannelInfo> getChannelList() {
        return channelList;
    }

    public void setChannelList(List <ChannelInfo> channelList) {
        this.channelList = channelList;
    }

    /**
     * Must stay Serializable, because OrganizationCourse is Serializable and holds a list of
     * these, so a non-serializable element would make its Java serialization fail.
     */
    public static class SpecInfo implements Serializable {

        @JsonProperty("appId")
        private int appId;
        @JsonProperty("appName")
        private String appName;
        @JsonProperty("picture")
        private String picture;
        @JsonProperty("gradeName")
        private String gradeName;
        @JsonProperty("gradeId")
        private int gradeId;
        @JsonProperty("specName")
        private String specName;
        @JsonProperty("specId")
        private int specId;
        /**
         * The getter is named isIsMaster, but the JSON key stays isMaster because the field
         * annotation fixes it.
         */
        @JsonProperty("isMaster")
        private boolean isMaster;
        @JsonProperty("pictureSmall")
        private String pictureSmall;

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public void setSpecId(int specId) {
            this.specId = specId;
        }

        public void setIsMaster(boolean isMaster) {
            this.isMaster = isMaster;
        }

        public void setPictureSmall(String pictureSmall) {
            this.pictureSmall = pictureSmall;
        }

        public String getAppName() {
            return appName;
        }

        public String getPicture() {
            return picture;
        }

        public String getGradeName() {
            return gradeName;
        }

        public int getAppId() {
            return appId;
        }

        public int getGradeId() {
            return gradeId;
        }

        public String getSpecName() {
            return specName;
        }

        public int getSpecId() {
            return specId;
        }

        public boolean isIsMaster() {
            return isMaster;
        }

        public String getPictureSmall() {
            return pictureSmall;
        }
    }

    /**
     * Serializable for the same reason as SpecInfo, since channelList holds these. No constructor
     * is declared, so the implicit no-argument one lets Jackson build each list element.
     */
    public static class ChannelInfo implements Serializable {

        @JsonProperty("appName")
        private String appName;
        @JsonProperty("picture")
        private String picture;
        @JsonProperty("channelName")
        private String channelName;
        @JsonProperty("appId")
        private int appId;
        @JsonProperty("channelCode")
        private String channelCode;
        @JsonProperty("channelId")
        private int channelId;
        @JsonProperty("pictureSmall")
        private String pictureSmall;

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setPictureSmall(String pictureSmall) {
            this.pictureSmall = pictureSmall;
        }

        public String getAppName() {
            return appName;
        }

        public String getPicture() {
            return picture;
        }

        public String getChannelName() {
            return channelName;
        }

        public int getAppId() {
            return appId;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getPictureSmall() {
            return pictureSmall;
        }
    }
}
