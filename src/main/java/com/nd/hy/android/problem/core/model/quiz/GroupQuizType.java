/*
 * Composite-quiz judging: the user answer holds one sub-answer per sub-quiz, each built by that
 * sub-quiz's own type. isRight and isDone recurse into this class's own methods for each
 * sub-answer; for a sub-answer whose type is not GROUP, that call falls through to the
 * sub-answer's own checks, which dispatch to its real type or strategy.
 */
package com.nd.hy.android.problem.core.model.quiz;

import com.nd.hy.android.problem.core.model.answer.Answer;

public class GroupQuizType implements QuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.GROUP;
    }

    @Override
    public Answer createUserAnswer(Quiz quiz) {
        Answer userAnswer = new Answer(this);
        // Requires getSubQuizzes to be non-null; sub-answer i lines up with sub-quiz i and has
        // that sub-quiz's own shape.
        for (Quiz subQuiz : quiz.getSubQuizzes()) {
            userAnswer.addSubAnswer(subQuiz.getQuizType().createUserAnswer(subQuiz));
        }
        return userAnswer;
    }

    @Override
    public boolean isRight(Answer standardAnswer, Answer userAnswer) {
        boolean isRight = false;
        if (userAnswer != null) {
            if (userAnswer.isSubmitted()) {
                return userAnswer.getResult() == Answer.RIGHT;
            } else if (standardAnswer != null) {
                QuizType quizType = userAnswer.getQuizType();
                // Only GROUP-typed answers are walked sub-answer by sub-answer; e.g. sub-results
                // right, wrong give 1 of 2 and the result stays false. Sub-answer i is paired with
                // standard sub-answer i, and getSubAnswer throws if the standard has fewer.
                if (quizType != null && quizType.getTypeKey() == QuizTypeKey.GROUP) {
                    int rightCount = 0;
                    for (int i = 0; i < userAnswer.getSubAnswerCount(); i++) {
                        if (isRight(standardAnswer.getSubAnswer(i), userAnswer.getSubAnswer(i))) {
                            rightCount++;
                        }
                    }

                    if (rightCount == userAnswer.getSubAnswerCount()) {
                        return true;
                    }
                } else {
                    // Delegates to the answer's own type, or its AnswerResult when untyped,
                    // passing the standard sub-answer through.
                    isRight = userAnswer.isRight(standardAnswer);
                }
            }
        }
        return isRight;
    }

    @Override
    public boolean isDone(Answer userAnswer) {
        if (userAnswer != null) {
            QuizType quizType = userAnswer.getQuizType();
            // Completion requires every sub-answer to be done; zero sub-answers counts as done
            // because 0 equals 0.
            if (quizType != null && quizType.getTypeKey() == QuizTypeKey.GROUP) {
                int doneCount = 0;
                for (int i = 0; i < userAnswer.getSubAnswerCount(); i++) {
                    if (isDone(userAnswer.getSubAnswer(i))) {
                        doneCount++;
                    }
                }

                if (doneCount == userAnswer.getSubAnswerCount()) {
                    return true;
                }
            } else {
                // Non-group sub-answers report completion through their own type or strategy.
                return userAnswer.isDone();
            }
        }
        return false;
    }
}
