/*
 * A user's latest exercise result for one unit, cached in the ExerciseResult table. The status and
 * the three counts are filled from JSON. userId, courseId, unitId and type have no JSON keys and
 * are set by the caller to say which user, course and unit the row describes. The counters have
 * setters so a locally answered exercise can update the row.
 */
package com.nd.hy.android.mooc.data.model.problem;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 用户最近一次的练习结果
 */
@Table(name = "ExerciseResult")
public class ExerciseResult extends Model implements Serializable {

    @Column(name = "userId")
    private long userId;

    @Column(name = "courseId")
    private String courseId;

    @Column(name = "unitId")
    private String unitId;

    /** 练习类型(unitwordType) */
    @Column(name = "type")
    private int type;

    /** 作答状态: 0 未开始, 1 作答中(已保存), 2 已提交 */
    @Column(name = "status")
    @JsonProperty("status")
    private int status;

    /** 答对题数 */
    @Column(name = "correctCount")
    @JsonProperty("correctCount")
    private int correctCount;

    /** 总题数 */
    @Column(name = "totalCount")
    @JsonProperty("totalCount")
    private int totalCount;

    /** 已答题数 */
    @Column(name = "doneCount")
    @JsonProperty("doneCount")
    private int doneCount;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    /**
     * Counts are stored as given; nothing checks that correctCount or doneCount stay within
     * totalCount.
     */
    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    /**
     * @return 正确率(百分数), 由答对题数与总题数算出
     */
    @JsonIgnore
    public int getCorrectRate() {
        // Integer division truncates, so 7 correct out of 9 gives 700 / 9 = 77. A total of 0
        // returns 0 instead of dividing by zero.
        return totalCount == 0 ? 0 : correctCount * 100 / totalCount;
    }
}
