/*
 * Shared base for choice question types. It gives each quiz a blank answer bound to this type, and
 * it judges correctness and completion from the answer's trimmed content string. Subclasses supply
 * the option labels and the way a tap edits the answer.
 */
package com.nd.hy.android.problem.core.model.quiz.choice;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;

/**
 * <p/>
 * 选择题型 基类
 */
public abstract class ChoiceQuizType implements QuizType {

    /**
     * Builds an empty answer tied to this type; the quiz argument is not consulted.
     */
    @Override
    public Answer createUserAnswer(@NonNull Quiz quiz) {
        return new Answer(this);
    }

    /**
     * 获取选择题选项的顺序
     *
     * @param index 选项顺序，从0开始
     * @return 选项顺序，如："A", "B"
     */
    public abstract String getOptionOrderName(@NonNull Quiz quiz, @IntRange(from = 0) int index);

    /**
     * 设置作答
     *
     * @param quiz   题目
     * @param answer 作答
     * @param index  选项索引
     */
    public abstract void setAnswer(@NonNull Quiz quiz, @Nullable Answer answer, @IntRange(from = 0) int index);

    /**
     * After submission the stored result alone decides, and only a result of 1 counts as right.
     * Before that, the trimmed content strings must match exactly, so "AB" matches "AB" but not
     * "BA". A missing key answer counts as wrong.
     */
    @Override
    public boolean isRight(@Nullable Answer quizAnswer, @Nullable Answer userAnswer) {
        if (userAnswer == null) {
            return false;
        }
        if (userAnswer.isSubmitted()) {
            return userAnswer.getResult() == 1;
        }
        if (quizAnswer == null || !userAnswer.getContentTrimStr().equals(quizAnswer.getContentTrimStr())) {
            return false;
        }
        return true;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so an answer holding only whitespace is
     * not done.
     */
    @Override
    public boolean isDone(@Nullable Answer userAnswer) {
        return userAnswer != null && !TextUtils.isEmpty(userAnswer.getContentTrimStr());
    }
}
