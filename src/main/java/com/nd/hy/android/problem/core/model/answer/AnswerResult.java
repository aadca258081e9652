package com.nd.hy.android.problem.core.model.answer;

import java.io.Serializable;

/**
 * 答题结果处理器，在没有题型定义时判断答案的完成状态与正确性
 */
public interface AnswerResult extends Serializable {

    /**
     * 用户答案是否正确
     */
    boolean isRight(Answer userAnswer);

    /**
     * 用户答案是否已完成
     */
    boolean isDone(Answer userAnswer);
}
