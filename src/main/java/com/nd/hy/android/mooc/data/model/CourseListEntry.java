/*
 * One page of the user's course list for one type, read from JSON by Jackson and cached as an
 * ActiveAndroid row. The course infos are kept as JSON text in one column. type and userId are not
 * in the JSON, and callers set them before saving so cached pages can be told apart.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程列表(按类型分页, 只缓存第一页)
 */
@Table(name = "CourseListEntry")
public class CourseListEntry extends Model implements Serializable {

    @Column(name = "totalRecordCount")
    @JsonProperty("totalRecordCount")
    private int totalRecordCount;

    /**
     * CourseInfo items are serialized into this single column rather than stored as rows.
     */
    @Column(name = "courseInfos", collection = ArrayList.class, element = CourseInfo.class, isJsonText = true)
    @JsonProperty("courseInfos")
    private List<CourseInfo> courseInfos;

    /** 列表类型: 1 学习中, 2 未开始, 3 已结束 */
    @Column(name = "type")
    private int type;

    @Column(name = "userId")
    private long userId;

    public int getTotalRecordCount() {
        return totalRecordCount;
    }

    public List<CourseInfo> getCourseInfos() {
        return courseInfos;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
