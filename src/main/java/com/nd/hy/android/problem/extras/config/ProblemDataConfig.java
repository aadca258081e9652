/*
 * Holds the settings a problem page reads: a display-type code, a ProblemService subclass, a
 * grouping flag, theme ids, the current theme id, supported quiz type keys and a single-choice
 * auto-advance flag. Values are set only through the nested Builder, whose build copies each
 * builder field into a new instance, and the outer class exposes getters but no setters. Arrays
 * are passed by reference, so the builder, every config it has built and the caller who supplied
 * an array all share the same array object.
 */
package com.nd.hy.android.problem.extras.config;

import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemService;

import java.io.Serializable;

/**
 * 该类中为小题库的页面显示所需数据的配置信息
 */

public class ProblemDataConfig implements Serializable {
    /**
     * 题目显示方式
     */
    private int mProblemShowType;

    /**
     * 处理小题库页面数据服务类
     */
    private Class<? extends ProblemService> mProblemManagerClass;

    /**
     * 是否按分组显示试题
     */
    private boolean mIsGroupQuizShowType;

    /**
     * 当前页面展示试题所属的主题id
     */
    private int[] mThemeIds;

    /** 当前Tab页展示内容的主题ID */
    private int mCurrentThemeId;

    /**
     * 当前页面支持的试题类型列表
     */
    private QuizTypeKey[] mSupportQuizTypeKeys;

    /**
     * 判断单选题是否自动下一题
     */
    private boolean mIsSingleChoiceAutoNext;

    public Class<? extends ProblemService> getProblemManagerClass() {
        return mProblemManagerClass;
    }

    public int getProblemShowType() {
        return mProblemShowType;
    }

    public boolean isGroupQuizShowType() {
        return mIsGroupQuizShowType;
    }

    public int[] getThemeIds() {
        return mThemeIds;
    }

    public int getCurrentThemeId() {
        return mCurrentThemeId;
    }

    public QuizTypeKey[] getSupportQuizTypeKeys() {
        return mSupportQuizTypeKeys;
    }

    /**
     * Returns true for any key when no list was set (null), so leaving the list unset means no
     * filtering, while an empty array rejects every key. Matching uses ==, so a key is found only
     * if it is the very object held in the array: with a list {A, B}, asking for A gives true and
     * asking for C gives false.
     */
    public boolean isSupportQuizTypeKey(QuizTypeKey quizTypeKey){
        boolean result = true;
        if(mSupportQuizTypeKeys != null){
           result = false;
           for (QuizTypeKey typeKey : mSupportQuizTypeKeys) {
                if(quizTypeKey == typeKey){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public boolean isSingleChoiceAutoNext() {
        return mIsSingleChoiceAutoNext;
    }

    public static class Builder {

        private int mProblemShowType;

        private Class<? extends ProblemService> mProblemManagerClass;

        /**
         * Defaults to true here, whereas a ProblemDataConfig made with its implicit constructor
         * instead of build keeps this field false.
         */
        private boolean mIsGroupQuizShowType = true;

        private int[] mThemeIds;

        private int mCurrentThemeId;

        private QuizTypeKey[] mSupportQuizTypeKeys;

        private boolean mIsSingleChoiceAutoNext;

        public Builder setProblemShowType(int problemShowType) {
            mProblemShowType = problemShowType;
            return this;
        }

        public Builder setProblemManagerClass(Class<? extends ProblemService> problemManagerClass) {
            mProblemManagerClass = problemManagerClass;
            return this;
        }

        public Builder setGroupQuizShowType(boolean groupQuizShowType) {
            mIsGroupQuizShowType = groupQuizShowType;
            return this;
        }

        public Builder setThemeIds(int[] themeIds) {
            mThemeIds = themeIds;
            return this;
        }

        public Builder setCurrentThemeId(int currentThemeId) {
            mCurrentThemeId = currentThemeId;
            return this;
        }

        public Builder setSupportQuizTypeKeys(QuizTypeKey[] supportQuizTypeKeys) {
            mSupportQuizTypeKeys = supportQuizTypeKeys;
            return this;
        }

        public Builder setSingleChoiceAutoNext(boolean singleChoiceAutoNext) {
            mIsSingleChoiceAutoNext = singleChoiceAutoNext;
            return this;
        }

        private void applyConfig(ProblemDataConfig problemDataConfig) {
            problemDataConfig.mProblemShowType = mProblemShowType;
            problemDataConfig.mProblemManagerClass = mProblemManagerClass;
            problemDataConfig.mIsGroupQuizShowType = mIsGroupQuizShowType;
            problemDataConfig.mThemeIds = mThemeIds;
            problemDataConfig.mCurrentThemeId = mCurrentThemeId;
            problemDataConfig.mSupportQuizTypeKeys = mSupportQuizTypeKeys;
            problemDataConfig.mIsSingleChoiceAutoNext = mIsSingleChoiceAutoNext;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs, and those configs share whatever array references the builder
         * held at that moment.
         */
        public ProblemDataConfig build() {
            ProblemDataConfig config = new ProblemDataConfig();
            applyConfig(config);
            return config;
        }

    }
}
