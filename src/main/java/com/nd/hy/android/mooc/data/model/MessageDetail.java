/*
 * Models one message both as a Jackson-mapped JSON object and as an ActiveAndroid row. Each
 * @JsonProperty field is filled from the JSON key of that name, and each @Column field is written
 * to the table when the inherited save() runs. queryType and userId have a column but no
 * @JsonProperty, and they are given values through their setters. The nested MsgExtraInfo sits in
 * one extra column declared with isJsonText.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MessageDetail extends Model implements Serializable {
    /**
     * Each field below uses one name for both its JSON key and its column, and the annotations fix
     * that name rather than the Java field name.
     */
    @JsonProperty("messageId")
    @Column(name = "messageId")
    int messageId;
    @Column(name = "type")
    @JsonProperty("type")
    int type;
    @Column(name = "title")
    @JsonProperty("title")
    String title;
    @Column(name = "content")
    @JsonProperty("content")
    String content;
    @Column(name = "status")
    @JsonProperty("status")
    int status;
    @Column(name = "sendUserId")
    @JsonProperty("sendUserId")
    long sendUserId;
    @Column(name = "sendUserName")
    @JsonProperty("sendUserName")
    String sendUserName;
    /**
     * sendTime is kept as a String, and no date parsing happens in this class.
     */
    @Column(name = "sendTime")
    @JsonProperty("sendTime")
    String sendTime;
    @Column(name = "sendUserPhoto")
    @JsonProperty("sendUserPhoto")
    String sendUserPhoto;
    /**
     * Private with no JSON name, like userId below, so other classes reach it only through
     * setQueryType and getQueryType.
     */
    @Column(name = "queryType")
    private int queryType;
    @Column(name = "originalContent")
    @JsonProperty("originalContent")
    String originalContent;

    @Column(name = "messageType")
    @JsonProperty("messageType")
    int messageType;

    @Column(name = "userId")
    private String userId;

    @JsonProperty
    @Column(isJsonText = true, name = "extra")
    MsgExtraInfo extra;

    /**
     * These are plain int codes with no check, and nothing in this class compares type or
     * messageType with them.
     */
    public static final int MSG_TYPE_MAJOR_COURSE_START = 1110;// 提醒学生上课
    public static final int MSG_TYPE_MAJOR_COURSE_REGIST_REMIND = 1111;// 提醒报名
    public static final int MSG_TYPE_STUDY_REMIND = 1112;// 提醒学习
    public static final int MSG_TYPE_SCORE_PUBLISH = 1140;//  提醒成绩发布。


    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }


    public int getMessageId() {
        return messageId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSendUserPhoto() {
        return sendUserPhoto;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public String getOriginalContent() {
        return originalContent;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

    public MsgExtraInfo getExtra() {
        return extra;
    }

    public void setExtra(MsgExtraInfo extra) {
        this.extra = extra;
    }

    public void setSendUserPhoto(String sendUserPhoto) {
        this.sendUserPhoto = sendUserPhoto;
    }

    public int getQueryType() {
        return queryType;
    }

    public static class MsgExtraInfo implements Serializable {
        @JsonProperty
        private long appId;
        @JsonProperty
        private long gradeCourseId;

        public long getAppId() {
            return appId;
        }

        public void setAppId(long appId) {
            this.appId = appId;
        }

        public long getGradeCourseId() {
            return gradeCourseId;
        }

        public void setGradeCourseId(long gradeCourseId) {
            this.gradeCourseId = gradeCourseId;
        }
    }
}
