/*
 * True/false questions reuse single-choice answering but take their labels from the quiz's own
 * option texts instead of letters.
 */
package com.nd.hy.android.problem.core.model.quiz.choice;

import android.support.annotation.NonNull;

import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

import java.util.List;

/**
 * <p/>
 * 判断题型
 */
public class JudgeQuizType extends SingleQuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.JUDGE;
    }

    /**
     * An out-of-range index yields "" instead of throwing, and setAnswer then stores that empty
     * label.
     */
    @Override
    public String getOptionOrderName(@NonNull Quiz quiz, int index) {
        List<String> options = quiz.getOptions();
        if (index < 0 || index >= options.size()) {
            return "";
        }
        return options.get(index);
    }
}
