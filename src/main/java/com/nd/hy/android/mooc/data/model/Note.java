/*
 * One page of notes as returned by the server, with the noteItems list and a totalRecordCount,
 * both filled by Jackson. Each NoteItem is also an ActiveAndroid row in the NoteItem table. Its
 * JSON keys baseChapterId, baseSectionId, baseResourceId and baseResourceType are held in fields
 * without the base prefix. Its userId has no JSON key and is filled locally through setUserId, to
 * record whose list the row belongs to.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 笔记列表(一页)
 */
public class Note implements Serializable {

    /**
     * Null when the JSON has no noteItems key, because Jackson leaves a missing field at its
     * default; check before iterating.
     */
    @JsonProperty("noteItems")
    private List<NoteItem> noteItems;

    @JsonProperty("totalRecordCount")
    private int totalRecordCount;

    public List<NoteItem> getNoteItems() {
        return noteItems;
    }

    public int getTotalRecordCount() {
        return totalRecordCount;
    }

    /**
     * 笔记
     */
    @Table(name = "NoteItem")
    public static class NoteItem extends Model implements Serializable {

        /**
         * Server id of the note, stored as an ordinary column and separate from the row id that
         * ActiveAndroid's Model keeps.
         */
        @Column(name = "noteId")
        @JsonProperty("noteId")
        private int noteId;

        @Column(name = "courseId")
        @JsonProperty("courseId")
        private int courseId;

        @Column(name = "courseName")
        @JsonProperty("courseName")
        private String courseName;

        /**
         * The column and JSON key keep the base prefix while the field and its accessors drop it,
         * so SQL where clauses must say baseChapterId, not chapterId; the same holds for section,
         * resource and resource type.
         */
        @Column(name = "baseChapterId")
        @JsonProperty("baseChapterId")
        private int chapterId;

        @Column(name = "baseSectionId")
        @JsonProperty("baseSectionId")
        private int sectionId;

        @Column(name = "baseResourceId")
        @JsonProperty("baseResourceId")
        private int resourceId;

        @Column(name = "baseResourceType")
        @JsonProperty("baseResourceType")
        private int resourceType;

        /**
         * Unlike the other text fields, content has a setter, so the note text can be changed
         * after parsing and saved again.
         */
        @Column(name = "content")
        @JsonProperty("content")
        private String content;

        /** yyyy-MM-dd HH:mm:ss */
        @Column(name = "createDate")
        @JsonProperty("createDate")
        private String createDate;

        /** 创建者的用户id */
        @Column(name = "createUser")
        @JsonProperty("createUser")
        private long createUser;

        @Column(name = "userName")
        @JsonProperty("userName")
        private String userName;

        @Column(name = "userPhoto")
        @JsonProperty("userPhoto")
        private String userPhoto;

        /** 列表所属的用户(公共笔记为空串) */
        @Column(name = "userId")
        private String userId;

        public int getNoteId() {
            return noteId;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public int getChapterId() {
            return chapterId;
        }

        public void setChapterId(int chapterId) {
            this.chapterId = chapterId;
        }

        public int getSectionId() {
            return sectionId;
        }

        public void setSectionId(int sectionId) {
            this.sectionId = sectionId;
        }

        public int getResourceId() {
            return resourceId;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public int getResourceType() {
            return resourceType;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public long getCreateUser() {
            return createUser;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Call this before save so the row is tied to a list owner; otherwise the column is
         * written as null.
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
