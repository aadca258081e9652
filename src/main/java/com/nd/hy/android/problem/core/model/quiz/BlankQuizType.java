/*
 * Fill-in-the-blank judging: a user answer gets one sub-answer per blank in the standard answer,
 * or none when the standard has none. A single blank is right if its trimmed content equals any of
 * the standard's content values; a multi-blank answer is right only when every blank, paired by
 * position, passes the same rule. A submitted answer returns its stored result instead. Completion
 * needs only one filled blank.
 */
package com.nd.hy.android.problem.core.model.quiz;

import android.text.TextUtils;

import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.problem.core.model.answer.Answer;

import java.util.List;

public class BlankQuizType implements QuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.BLANK;
    }

    @Override
    public Answer createUserAnswer(Quiz quiz) {
        // Sub-answers carry this type too, so the per-blank recursion in isRight and isDone treats
        // each one as a single blank.
        Answer userAnswer = new Answer(this);
        Answer standardAnswer = quiz.getStandardAnswer();
        // Requires the quiz to have a standard answer; zero standard sub-answers leaves the user
        // answer with no sub-answer list.
        int subAnswerCount = standardAnswer.getSubAnswerCount();
        for (int i = 0; i < subAnswerCount; i++) {
            userAnswer.addSubAnswer(new Answer(this));
        }
        return userAnswer;
    }

    @Override
    public boolean isRight(Answer standardAnswer, Answer userAnswer) {
        boolean isRight = false;
        if (userAnswer != null) {
            if (userAnswer.isSubmitted()) {
                isRight = userAnswer.getResult() == Answer.RIGHT;
            } else if (standardAnswer != null) {
                List<Answer> subUserAnswers = userAnswer.getSubAnswers();
                if (subUserAnswers == null || subUserAnswers.isEmpty()) {
                    SerialSparseArray<String> subStandardAnswerContents = standardAnswer.getContents();
                    if(subStandardAnswerContents!=null){
                        for(int i=0;i<subStandardAnswerContents.size();i++){
                            // Standard values are alternatives: e.g. standard values "4" and
                            // "four" accept user text " four " after trimming, while the standard
                            // values themselves are compared untrimmed.
                            if(userAnswer.getContentTrimStr().equals(subStandardAnswerContents.get(subStandardAnswerContents.keyAt(i)))){
                                return true;
                            }
                        }
                    }
                } else {
                    List<Answer> subStandardAnswers = standardAnswer.getSubAnswers();
                    // A missing standard list or a different blank count rules out pairing blanks
                    // by position, so the answer is wrong.
                    if (subStandardAnswers == null || subStandardAnswers.size() != subUserAnswers.size()) {
                        return false;
                    }

                    int correctCount = 0;
                    for (int i = 0; i < subUserAnswers.size(); i++) {
                        // Each sub-answer's own submitted flag applies, so a submitted blank
                        // reports its stored result even when the parent is unsubmitted.
                        if (isRight(standardAnswer.getSubAnswers().get(i), subUserAnswers.get(i))) {
                            correctCount++;
                        }
                    }

                    if (correctCount == subUserAnswers.size()) {
                        isRight = true;
                    }
                }
            }
        }
        return isRight;
    }

    @Override
    public boolean isDone(Answer userAnswer) {
        if (userAnswer != null) {
            List<Answer> subUserAnswers = userAnswer.getSubAnswers();
            if (subUserAnswers == null || subUserAnswers.isEmpty()) {
                return !TextUtils.isEmpty(userAnswer.getContentTrimStr());
            }

            // 任一空已填写即视为已作答
            for (Answer subAnswer : subUserAnswers) {
                // Unlike the all-blanks rule in isRight, one filled blank is enough: e.g. blanks
                // "x", "", "" count as done.
                if (isDone(subAnswer)) {
                    return true;
                }
            }
        }
        return false;
    }
}
