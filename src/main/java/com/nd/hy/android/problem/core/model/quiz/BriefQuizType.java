/*
 * Short-answer judging with no comparison to the standard: an unsubmitted answer counts as right
 * as soon as its trimmed content is non-empty, while a submitted one returns its stored RIGHT
 * result.
 */
package com.nd.hy.android.problem.core.model.quiz;

import android.text.TextUtils;

import com.nd.hy.android.problem.core.model.answer.Answer;

public class BriefQuizType implements QuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.BRIEF;
    }

    @Override
    public Answer createUserAnswer(Quiz quiz) {
        // No sub-answers are created and the quiz argument is not read.
        return new Answer(this);
    }

    @Override
    public boolean isRight(Answer standardAnswer, Answer userAnswer) {
        if (userAnswer != null) {
            if (userAnswer.isSubmitted()) {
                return userAnswer.getResult() == Answer.RIGHT;
            }
            return isDone(userAnswer);
        }
        return false;
    }

    @Override
    public boolean isDone(Answer userAnswer) {
        return userAnswer != null && !TextUtils.isEmpty(userAnswer.getContentTrimStr());
    }
}
