/*
 * Single-choice type with letter labels, where choosing an option replaces the whole answer.
 */
package com.nd.hy.android.problem.core.model.quiz.choice;

import android.support.annotation.NonNull;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/**
 * <p/>
 * 单选题型
 */
public class SingleQuizType extends ChoiceQuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.SINGLE;
    }

    @Override
    public String getOptionOrderName(@NonNull Quiz quiz, int index) {
        return String.valueOf((char) (index + 65));
    }

    /**
     * Choosing the label already held clears the answer, so tapping "B" twice leaves "". The
     * answer is dereferenced without a null check, so callers must pass one.
     */
    @Override
    public void setAnswer(@NonNull Quiz quiz, Answer answer, int quizIndex) {
        String newAnswer = getOptionOrderName(quiz, quizIndex);
        if (newAnswer.equals(answer.getContentTrimStr())) {
            newAnswer = "";
        }
        answer.setContent(newAnswer);
    }

}
