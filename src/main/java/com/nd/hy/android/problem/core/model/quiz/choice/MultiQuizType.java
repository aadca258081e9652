/*
 * Multiple-choice type that labels options with letters and toggles each option's slot in the
 * answer independently.
 */
package com.nd.hy.android.problem.core.model.quiz.choice;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/**
 * <p/>
 * 多选题型
 */
public class MultiQuizType extends ChoiceQuizType {
    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.MULTI;
    }

    /**
     * Adds the index to ASCII 65, so 0 gives "A" and 2 gives "C".
     */
    @Override
    public String getOptionOrderName(@NonNull Quiz quiz, int index) {
        return String.valueOf((char) (index + 65));
    }

    /**
     * Toggles one option. If the label already appears in the trimmed content, the slot at index
     * is cleared; otherwise it is set to the label. For example, content "AC" with index 1 writes
     * "B". A null answer is ignored.
     */
    @Override
    public void setAnswer(@NonNull Quiz quiz, @Nullable Answer answer, @IntRange(from = 0) int index) {
        if (answer != null) {
            String tabName = getOptionOrderName(quiz, index);
            String newAnswer = "";
            if (!answer.getContentTrimStr().contains(tabName)) {
                newAnswer = tabName;
            }
            answer.setContent(index, newAnswer);
        }
    }
}
