/*
 * Holds one in-video question point: its session serial id, its question ids and the user's
 * earlier answers as JSON strings, passed on as a Serializable.
 */
package com.nd.hy.android.mooc.problem.video.module;

import java.io.Serializable;
import java.util.List;

/**
 * 视频习题信息：视频中一个时间点的题目
 */
public class VideoProblemInfo implements Serializable {

    /** 视频习题会话ID */
    private final String mSerialId;
    /** 题目ID */
    private final List<Integer> mQuestionIds;
    /** 用户上次作答（ExercisePaper.ExerciseUserResult 的 JSON），查看模式下恢复 */
    private final List<String> mAnswers;

    /**
     * The lists are kept as the references given, and the getters hand out those same references.
     */
    public VideoProblemInfo(String serialId, List<Integer> questionIds, List<String> answers) {
        mSerialId = serialId;
        mQuestionIds = questionIds;
        mAnswers = answers;
    }

    public String getSerialId() {
        return mSerialId;
    }

    public List<Integer> getQuestionIds() {
        return mQuestionIds;
    }

    public List<String> getAnswers() {
        return mAnswers;
    }
}
