/*
 * Serializable state of one problem session. Quizzes and user answers live in sparse arrays keyed
 * by quiz index, alongside the total count, status, show type and an error list that maps card
 * positions to quiz indexes. Position-based getters translate through getQuizIndexByPosition,
 * while index-based ones use the index directly. Both kinds bounds-check against mTotalQuizCount,
 * so setTotalQuizCount must run before any lookup. getUserAnswer(int, int) creates missing answers
 * lazily from the quiz's type.
 */
package com.nd.hy.android.problem.core.theatre;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.problem.core.model.ProblemShowType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * 题库中间实体
 */
public class ProblemContext implements Serializable {

    /** 问题 */
    private SerialSparseArray<Quiz> mQuestions = new SerialSparseArray<>();
    /** 用户答案 */
    private SerialSparseArray<Answer> mUserAnswers = new SerialSparseArray<>();
    /** 总题目数量 */
    private int mTotalQuizCount;
    /** 题目状态 */
    private int mProblemStatus = 0;
    /** 显示状态 */
    private int mProblemShowType;
    /** 错题下标 */
    private List<Integer> mErrorQuizIndexes;

    /**
     * 更新整个题目
     *
     * @param index 索引
     * @param quiz  问题
     */
    public void updateQuizByIndex(@IntRange(from = 0) int index, @NonNull Quiz quiz) {
        // No bounds check here, unlike the getters, so a quiz stored beyond mTotalQuizCount can
        // never be read back.
        mQuestions.put(index, quiz);
    }

    /**
     * 根据问答卡片的Position获取问题实体
     *
     * @return 问答实体
     */
    public Quiz getQuiz(int position) {
        // The position mapping throws for an out-of-range position; an in-range quiz that is not
        // loaded yet returns null.
        return mQuestions != null ? mQuestions.get(getQuizIndexByPosition(position)) : null;
    }

    /**
     * 根据问答卡片的Position及子题目的Position获取题目实体
     *
     * @param quizPosition    问答卡片的Position
     * @param subQuizPosition 子题目的Position
     * @return 问答实体
     */
    public Quiz getQuiz(int quizPosition, int subQuizPosition) {
        // For a group quiz, a non-negative sub position selects the child. A negative sub
        // position, or a non-group quiz, returns the card's own quiz.
        Quiz quiz = getQuiz(quizPosition);
        if (quiz != null && quiz.isGroup() && subQuizPosition >= 0) {
            quiz = quiz.getSubQuestion(subQuizPosition);
        }
        return quiz;
    }

    /**
     * 根据题目索引值获取问题实体
     *
     * @param index 题目索引值
     * @return 问答实体
     */
    @Nullable
    public Quiz getQuizByIndex(@IntRange(from = 0) int index) {
        checkIndex(index);
        return mQuestions.get(index);
    }

    /**
     * 指定题目是否准备好
     *
     * @param position 问题索引
     * @return true : ready。false : not ready.
     */
    public boolean isQuizReady(int position) {
        // Ready means the quiz mapped from this position has been put into mQuestions.
        return getQuiz(position) != null;
    }

    /**
     * 更新答案
     *
     * @param index  索引
     * @param answer 作答
     */
    public void updateAnswerByIndex(@IntRange(from = 0) int index, @NonNull Answer answer) {
        mUserAnswers.put(index, answer);
    }

    /**
     * 根据题目索引值获取用户答案
     *
     * @param index 题目索引值
     * @return 答案实体
     */
    @Nullable
    public Answer getUserAnswerByIndex(@IntRange(from = 0) int index) {
        checkIndex(index);
        return mUserAnswers.get(index);
    }

    /**
     * 获取指定索引作答
     *
     * @return 作答
     */
    public Answer getUserAnswer(int position) {
        // Goes through the position mapping. In show type 2 with errors [3, 7], position 0 reads
        // the answer stored at index 3.
        return mUserAnswers.get(getQuizIndexByPosition(position));
    }

    /**
     * 获取指定索引作答，没有时创建
     *
     * @param quizPosition    问题索引
     * @param subQuizPosition 子题目索引
     * @return 作答
     */
    public Answer getUserAnswer(int quizPosition, int subQuizPosition) {
        // The quiz at this position must already be loaded, because it is dereferenced below
        // without a null check.
        Quiz quiz = getQuiz(quizPosition);
        Answer answer = getUserAnswer(quizPosition);
        if (answer == null) {
            // A missing answer is built by the quiz's type and stored under the mapped index, so
            // later calls return the same object.
            answer = quiz.getQuizType().createUserAnswer(quiz);
            updateAnswerByIndex(getQuizIndexByPosition(quizPosition), answer);
        }
        // For a group quiz the child answer is returned, while the stored entry stays the whole
        // group answer.
        if (quiz.isGroup() && subQuizPosition >= 0) {
            answer = answer.getSubAnswer(subQuizPosition);
        }
        return answer;
    }

    /**
     * 获取全部答案
     *
     * @return 答案数组
     */
    public SerialSparseArray<Answer> getUserAnswers() {
        return mUserAnswers;
    }

    /**
     * 已完成的题目数量
     *
     * @return 当前作答的题目
     */
    public int getDoneCount() {
        // Iterates with keyAt because the keys are quiz indexes, not 0..size-1; entries that are
        // null or not done are skipped.
        int result = 0;
        for (int i = 0; i < mUserAnswers.size(); i++) {
            Answer answer = mUserAnswers.get(mUserAnswers.keyAt(i));
            if (answer != null && answer.isDone()) {
                result++;
            }
        }
        return result;
    }

    /**
     * 当前Position的题目是否做过
     *
     * @param position 题目索引
     * @return true : has done. false : no done.
     */
    public boolean isQuizDone(int position) {
        Answer answer = getUserAnswer(position);
        return answer != null && answer.isDone();
    }

    /**
     * 当前试卷是否已经作答
     *
     * @return true : has done. false : no done.
     */
    public boolean isPaperDone() {
        // Returns true as soon as any single answer is done, not only when all are.
        for (int i = 0; i < mUserAnswers.size(); i++) {
            Answer answer = mUserAnswers.get(mUserAnswers.keyAt(i));
            if (answer != null && answer.isDone()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否正常作答
     */
    public boolean isNormalType() {
        // Compares the session show type directly with 1; the position overload also passes the
        // quiz to ProblemShowType.
        return mProblemShowType == 1;
    }

    /**
     * 是否正常作答
     *
     * @param position 问题索引
     * @return true : normal type. false : not normal type.
     */
    public boolean isNormalType(int position) {
        return ProblemShowType.isNormalType(getQuiz(position), mProblemShowType);
    }

    /**
     * 是否单题解析
     */
    public boolean isSingleAnalyseType() {
        return mProblemShowType == 4;
    }

    /**
     * 根据问答卡片的Position获取问题实体下标
     *
     * @return 问题实体下标
     */
    public int getQuizIndexByPosition(int position) {
        // In show type 2 with a non-null error list, position p maps to the p-th error index, so
        // errors [3, 7] turn position 1 into index 7. Positions past the end of the list keep
        // their own value and are then bounds-checked.
        int index = position;
        // 错题模式下，Position 映射到错题下标
        if (mProblemShowType == 2 && mErrorQuizIndexes != null && position < mErrorQuizIndexes.size()) {
            index = mErrorQuizIndexes.get(position);
        }
        checkIndex(index);
        return index;
    }

    /**
     * 获取当前模式的题目数量
     */
    public int getCurrentQuizCount() {
        // In show type 2 the count is the error list's length; otherwise it is the total, matching
        // the mapping in getQuizIndexByPosition.
        return mProblemShowType == 2 && mErrorQuizIndexes != null ? mErrorQuizIndexes.size() : mTotalQuizCount;
    }

    /**
     * 是否下标越界
     *
     * @param index 索引
     */
    private void checkIndex(int index) {
        // Valid indexes run from 0 to mTotalQuizCount - 1, so with the default count of 0 every
        // lookup throws.
        if (index < 0 || index >= mTotalQuizCount) {
            throw new IllegalArgumentException("index overflow. index:" + index + " mTotalQuizCount :" + mTotalQuizCount);
        }
    }

    /**
     * 获取总题目数量
     */
    public int getQuizTotalCount() {
        return mTotalQuizCount;
    }

    // Setter And Getter

    /**
     * 设置总题目数量
     */
    public void setTotalQuizCount(int totalQuizCount) {
        mTotalQuizCount = totalQuizCount;
    }

    /**
     * 设置用户答题情况
     */
    public void setUserAnswers(SerialSparseArray<Answer> userAnswers) {
        // The given array replaces the current one as the same reference, and getDoneCount and
        // isPaperDone read it from then on.
        mUserAnswers = userAnswers;
    }

    public void setProblemStatus(int problemStatus) {
        mProblemStatus = problemStatus;
    }

    public int getProblemStatus() {
        return mProblemStatus;
    }

    public void setProblemShowType(int problemShowType) {
        mProblemShowType = problemShowType;
    }

    public int getProblemShowType() {
        return mProblemShowType;
    }

    public List<Integer> getErrorQuizIndexes() {
        return mErrorQuizIndexes;
    }

    /**
     * The list is kept by reference, so later changes to it change the position mapping and
     * getCurrentQuizCount.
     */
    public void setErrorQuizIndexes(List<Integer> errorQuizIndexes) {
        mErrorQuizIndexes = errorQuizIndexes;
    }
}
