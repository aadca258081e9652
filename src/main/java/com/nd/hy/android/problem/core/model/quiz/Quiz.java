/*
 * A quiz item: text, option strings, a standard answer, an explanation, a show-result flag and
 * optional sub-quizzes that make it composite. Behaviour is delegated to the QuizType fixed at
 * construction, which builds user answers and judges them. The sub-quiz and option lists are
 * created lazily on first add, so their getters return null until then.
 */
package com.nd.hy.android.problem.core.model.quiz;

import android.support.annotation.NonNull;

import com.nd.hy.android.problem.core.model.answer.Answer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 题目实体抽象
 * 1、不同题型由QuizType转换
 * 2、组合题目子题目集合由subQuestions提供，需要通过getSubQuestionCount做判断
 */
public class Quiz implements Serializable {
    /**
     * 题目内容
     */
    private String mContent;
    /**
     * 题目选项内容集合
     */
    private List<String> mOptions;
    /**
     * 组合题小题集合
     */
    private List<Quiz> mSubQuizzes;
    /**
     * 答案
     */
    private Answer mStandardAnswer;
    /**
     * 解析
     */
    private String mExplain;
    /**
     * 题型定义，用于判断作答逻辑和答案正确性
     */
    private QuizType mQuizType;
    /**
     * 交卷后是否显示结果
     */
    private boolean mIsShowResult;

    public Quiz(@NonNull QuizType quizType) {
        mQuizType = quizType;
    }

    /**
     * Grouping is decided by the presence of sub-quizzes, not by the quiz type, so a GROUP-typed
     * quiz with none is not a group here.
     */
    public boolean isGroup(){
        return mSubQuizzes != null && mSubQuizzes.size() > 0;
    }

    /**
     * 是否是单选
     */
    public boolean isSingleChoice() {
        // Judge questions count as single choice alongside SINGLE; MULTI, BLANK, BRIEF and GROUP
        // return false.
        return mQuizType.getTypeKey() == QuizTypeKey.SINGLE || mQuizType.getTypeKey() == QuizTypeKey.JUDGE;
    }

    public void addSubQuiz(Quiz subQuiz) {
        if (mSubQuizzes == null) {
            mSubQuizzes = new ArrayList<>();
        }
        mSubQuizzes.add(subQuiz);
    }

    public void addOption(String option) {
        if (mOptions == null) {
            mOptions = new ArrayList<>();
        }

        mOptions.add(option);
    }

    /**
     * 获取小题
     *
     * @return mSubQuizzes == null 的情况下返回null
     */
    public Quiz getSubQuestion(int index) {
        // Only a null list gives null; an out-of-range index on an existing list is left to
        // List.get.
        return mSubQuizzes == null ? null : mSubQuizzes.get(index);
    }

    /**
     * 获取小题目数量
     *
     * @return mSubQuizzes == null 的情况下等于0
     */
    public int getSubQuestionCount() {
        return mSubQuizzes != null ? mSubQuizzes.size() : 0;
    }

    public QuizType getQuizType() {
        return mQuizType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public List<String> getOptions() {
        return mOptions;
    }

    public void setOptions(List<String> options) {
        mOptions = options;
    }

    public List<Quiz> getSubQuizzes() {
        return mSubQuizzes;
    }

    /**
     * This overload and the List one below both replace the list outright; an argument whose
     * static type is ArrayList resolves to this one.
     */
    public void setSubQuizzes(ArrayList<Quiz> subQuizzes) {
        this.mSubQuizzes = subQuizzes;
    }

    public Answer getStandardAnswer() {
        return mStandardAnswer;
    }

    public void setStandardAnswer(Answer answer) {
        mStandardAnswer = answer;
    }

    public String getExplain() {
        return mExplain;
    }

    public void setExplain(String explain) {
        mExplain = explain;
    }

    public void setSubQuizzes(List<Quiz> subQuizzes) {
        mSubQuizzes = subQuizzes;
    }

    public boolean isShowResult() {
        return mIsShowResult;
    }

    /**
     * Read by ProblemShowType.isNormalType, which treats a single-analyse view as normal while
     * this flag is false.
     */
    public void setShowResult(boolean showResult) {
        mIsShowResult = showResult;
    }
}
