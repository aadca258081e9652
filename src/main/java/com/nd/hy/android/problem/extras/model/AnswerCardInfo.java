/*
 * One group on an answer card: a title plus a list of quiz indexes, which the add methods create
 * lazily on first use.
 */
package com.nd.hy.android.problem.extras.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerCardInfo implements Serializable {
    /**
     * 展示的标题
     */
    private String                mTitle;
    /**
     * 组内的试题索引列表
     */
    private List<Integer>       mQuizIndexes;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public List<Integer> getQuizIndexes() {
        return mQuizIndexes;
    }

    /**
     * Stores the caller's list itself, so later add calls modify that same list.
     */
    public void setQuizIndexes(List<Integer> quizIndexes) {
        mQuizIndexes = quizIndexes;
    }

    public void addQuizIndexes(int quizIndex) {
        if (mQuizIndexes == null) {
            mQuizIndexes = new ArrayList<>();
        }

        mQuizIndexes.add(quizIndex);
    }

    /**
     * Creates the list if it is absent, then appends every element in order and keeps duplicates;
     * a null argument makes addAll throw NullPointerException.
     */
    public void addAllQuizIndexes(List<Integer> quizIndexes) {
        if (mQuizIndexes == null) {
            mQuizIndexes = new ArrayList<>();
        }

        mQuizIndexes.addAll(quizIndexes);
    }
}
