/*
 * Per-type strategy that builds an empty user answer shaped like a quiz and judges a user answer
 * for completion and for correctness against a standard answer; it is serializable because Answer
 * and Quiz hold a reference to it.
 */
package com.nd.hy.android.problem.core.model.quiz;

import com.nd.hy.android.problem.core.model.answer.Answer;

import java.io.Serializable;

public interface QuizType extends Serializable {

    /**
     * 获取题型ID, 只作为标识区分不同类型的问题.
     */
    QuizTypeKey getTypeKey();

    /**
     * 创建用户答案
     */
    Answer createUserAnswer(Quiz question);

    /**
     * 根据用户答案和题目获取该题目的答案状态
     */
    boolean isRight(Answer standardAnswer, Answer userAnswer);

    /**
     * 根据用户答案获取该用户答题状态。如果只是状态记录或显示, 可以只调用该方法，直接从userAnswer获取状态。
     * 1、是否已完成
     * 2、无需检查是否正确
     */
    boolean isDone(Answer userAnswer);
}
