/*
 * One learning resource from a course catalogue, parsed by Jackson and not stored in a table. The
 * raw type code is kept as an int and turned into a ResourceType only on demand. status, percent
 * and locked have setters, so the progress shown for a resource can be changed locally after
 * parsing.
 */
package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 课程目录中的学习资源
 */
public class StudyResource implements Serializable {

    @JsonProperty("resourceId")
    private int resourceId;

    @JsonProperty("title")
    private String title;

    /** 资源类型, 见 {@link ResourceType}: 0 视频, 1 文档, 3 练习, 9 考试 */
    @JsonProperty("type")
    private int type;

    /** 子类型: 练习/考试为 2 时为考试卷, 其余为 1 */
    @JsonProperty("subType")
    private int subType;

    /** 资源长度: 视频为秒数, 文档为页数, 练习为题数 */
    @JsonProperty("totalLength")
    private long totalLength;

    /** 文件大小(字节) */
    @JsonProperty("size")
    private long size;

    @JsonProperty("unitResourceId")
    private String unitResourceId;

    /** yyyy-MM-dd HH:mm:ss */
    @JsonProperty("updateTime")
    private String updateTime;

    @JsonProperty("locked")
    private boolean locked;

    /** 学习状态: 0 未学, 2 学习中, 3 已学完 (是否锁定见 locked) */
    @JsonProperty("status")
    private int status;

    /** 学习进度百分比 */
    @JsonProperty("percent")
    private int percent;

    public int getResourceId() {
        return resourceId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * JsonIgnore keeps Jackson from writing a resourceType property for this derived getter, which
     * has no field behind it.
     */
    @JsonIgnore
    public ResourceType getResourceType() {
        // Converts on every call; what comes back for a code outside the known ones is up to
        // ResourceType.valueOf.
        return ResourceType.valueOf(type);
    }

    public int getSubType() {
        return subType;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getSize() {
        return size;
    }

    public String getUnitResourceId() {
        return unitResourceId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
