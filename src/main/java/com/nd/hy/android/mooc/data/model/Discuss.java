/*
 * Holds one page of discussion posts read from JSON by Jackson. The "result" array becomes a list
 * of DiscussItem objects, next to the paging counts of the same response. Each DiscussItem is also
 * an ActiveAndroid Model, so an item parsed from JSON can be saved as a table row. Most of its
 * column names equal the JSON keys. The fields for user, reply and course are set through setters
 * rather than by an explicit JSON mapping.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Discuss implements Serializable {


    /**
     * Filled by Jackson from the "result" key and has no setter. It stays null when the key is
     * absent, so getDiscussItems can return null.
     */
    @JsonProperty("result")
    List<DiscussItem> discussItems;

    public int getTotalRecordCount() {
        return totalRecordCount;
    }

    public List<DiscussItem> getDiscussItems() {
        return discussItems;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }


    @JsonProperty("totalRecordCount")
    private int totalRecordCount;

    @JsonProperty("totalPageCount")
    private int totalPageCount;

    /**
     * pageNo and pageSize are read from JSON, but this class has no getter for either.
     */
    @JsonProperty("pageNo")
    private int pageNo;

    @JsonProperty("pageSize")
    private int pageSize;


    public static class DiscussItem extends Model implements Serializable {
        
        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setReplyId(int replyId) {
            this.replyId = replyId;
        }

        /**
         * Changes only the in-memory count. The stored row changes only when this item is saved
         * again.
         */
        public void addReplyNum(){
            replyNum++;
        }

        @Column(name = "discussId")
        @JsonProperty("discussId")
        private  int discussId;

        public int getDiscussId() {
            return discussId;
        }
        @Column(name = "userName")
        @JsonProperty("userName")
        private  String userName;

        public String getUserName() {
            return userName;
        }

        @Column(name = "createDate")
        @JsonProperty("createDate")
        private  String createDate;

        public String getCreateDate() {
            return createDate;
        }

        @Column(name = "userPhoto")
        @JsonProperty("userPhoto")
        private  String userPhoto;
        
        public String getUserPhoto() {
            return userPhoto;
        }

        

        @Column(name = "content")
        @JsonProperty("content")
        private  String content;
        
        public String getContent() {
            return content;
        }

        /**
         * The field is named replyNum, but both the JSON key and the column are "repliedNum".
         */
        @Column(name = "repliedNum")
        @JsonProperty("repliedNum")
        private  int replyNum;
        
        public int getReplyNum() {
            return replyNum;
        }


        @Column(name = "userId")
        private  String userId;

        @Column(name = "baseChapterId")
        @JsonProperty("baseChapterId")
        private int baseChapterId;
        
        @Column(name = "baseChapterName")
        @JsonProperty("baseChapterName")
        private String baseChapterName;
        
        @Column(name = "baseSectionId")
        @JsonProperty("baseSectionId")
        private int baseSectionId;
        
        @Column(name = "baseSectionName")
        @JsonProperty("baseSectionName")
        private String baseSectionName;
        
        @Column(name = "baseResourceId")
        @JsonProperty("baseResourceId")
        private int baseResourceId;
        
        @Column(name = "baseResourceName")
        @JsonProperty("baseResourceName")
        private String baseResourceName;
        
        @Column(name = "baseResourceType")
        @JsonProperty("baseResourceType")
        private int baseResourceType;
        
       
        @Column(name = "createUser")
        @JsonProperty("createUser")
        private String createUser;
        
        @Column(name = "courseId")
        @JsonProperty("courseId")
        private int courseId;

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public int getCourseId() {
            return courseId;
        }

        /**
         * The chapter, section, resource and type accessors read and write the base* fields, so
         * their names are shorter than the column names they touch.
         */
        public void setChapterId(int chapterId) {
            baseChapterId = chapterId;
        }

        public int getChapterId() {
            return baseChapterId;
        }
        
        public  void setSectionId(int sectionId){
            baseSectionId = sectionId;
        }
        
        public int getSectionId() {
            return baseSectionId;
        }

        public void setResourceId(int resourceId) {
            this.baseResourceId = resourceId;
        }
        
        public int  getResourceId() {
            return baseResourceId;
        }

        public void setResourceType(int resourceType) {
            baseResourceType = resourceType;
        }
        
        public int getResourceType() {
            return baseResourceType;
        }

        public String getBaseResourceName() {
            return baseResourceName;
        }


        public int getReplyId() {
            return replyId;
        }

        /**
         * Like userId, this column has no explicit JSON name and is set through setReplyId.
         */
        @Column(name = "replyId")
        private int replyId;

      

    }

}
