package com.nd.hy.android.mooc.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 取消报名结果
 */
public class CancelRegistrationResult implements Serializable {

    /**
     * result : 0 成功, -1 主修专业课程, -2 未报名, -3 未登录, -4 已缴费, -5 成绩已发布
     */
    @JsonProperty("result")
    private int result;

    public int getResult() {
        return result;
    }
}
