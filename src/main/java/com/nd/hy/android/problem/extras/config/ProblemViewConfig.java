/*
 * Carries the class objects for the parts of a problem page: seven quiz-section view classes typed
 * Class<?> and four classes bound to ProblemExtra. The nested Builder collects them through
 * chained setters, and build copies all eleven into a new instance that offers only getters.
 * Nothing in this file instantiates or checks these classes. Any slot left unset stays null and
 * its getter returns null, so callers have to handle a missing class.
 */
package com.nd.hy.android.problem.extras.config;

import com.nd.hy.android.problem.extras.view.widget.ProblemExtra;

import java.io.Serializable;

/**
 * 小题库页面视图类配置信息
 */

public class ProblemViewConfig implements Serializable {

    /**
     * Typed Class<?>, so unlike the four ProblemExtra slots below, the compiler checks nothing
     * about which class is stored in this and the next six fields.
     */
    private Class<?> mQuizTypeViewClass;

    private Class<?> mQuizContentViewClass;

    private Class<?> mQuizInputViewClass;

    private Class<?> mQuizFooterViewClass;

    private Class<?> mQuizAnswerViewClass;

    private Class<?> mQuizExplainViewClass;

    private Class<?> mQuizExpandViewClass;

    /**
     * The bound Class<? extends ProblemExtra> limits this and the next three slots to ProblemExtra
     * or its subclasses at compile time.
     */
    private Class<? extends ProblemExtra> mTitleBarClass;

    private Class<? extends ProblemExtra> mEmptyExtraClass;

    private Class<? extends ProblemExtra> mErrorExtraClass;

    private Class<? extends ProblemExtra> mLoadingExtraClass;

    /**
     * Like every getter here, returns null when the slot was not set on the builder before build.
     */
    public Class<?> getQuizTypeViewClass() {
        return mQuizTypeViewClass;
    }

    public Class<?> getQuizContentViewClass() {
        return mQuizContentViewClass;
    }

    public Class<?> getQuizInputViewClass() {
        return mQuizInputViewClass;
    }

    public Class<?> getQuizFooterViewClass() {
        return mQuizFooterViewClass;
    }

    public Class<?> getQuizAnswerViewClass() {
        return mQuizAnswerViewClass;
    }

    public Class<?> getQuizExplainViewClass() {
        return mQuizExplainViewClass;
    }

    public Class<?> getQuizExpandViewClass() {
        return mQuizExpandViewClass;
    }

    public Class<? extends ProblemExtra> getTitleBarClass() {
        return mTitleBarClass;
    }

    public Class<? extends ProblemExtra> getEmptyExtraClass() {
        return mEmptyExtraClass;
    }

    public Class<? extends ProblemExtra> getErrorExtraClass() {
        return mErrorExtraClass;
    }

    public Class<? extends ProblemExtra> getLoadingExtraClass() {
        return mLoadingExtraClass;
    }

    /**
     * Setters return the builder itself so calls can be chained; calling a setter twice keeps the
     * last value, and passing null clears a slot.
     */
    public static class Builder {

        private Class<?> mQuizTypeViewClass;

        private Class<?> mQuizContentViewClass;

        private Class<?> mQuizInputViewClass;

        private Class<?> mQuizFooterViewClass;

        private Class<?> mQuizAnswerViewClass;

        private Class<?> mQuizExplainViewClass;

        private Class<?> mQuizExpandViewClass;

        /**
         * Mirrors the outer field of the same name and, like every builder field, starts out null.
         */
        private Class<? extends ProblemExtra> mTitleBarClass;

        private Class<? extends ProblemExtra> mEmptyExtraClass;

        private Class<? extends ProblemExtra> mErrorExtraClass;

        private Class<? extends ProblemExtra> mLoadingExtraClass;

        public Builder setQuizTypeViewClass(Class<?> quizTypeViewClass) {
            mQuizTypeViewClass = quizTypeViewClass;
            return this;
        }

        public Builder setQuizContentViewClass(Class<?> quizContentViewClass) {
            mQuizContentViewClass = quizContentViewClass;
            return this;
        }

        public Builder setQuizInputViewClass(Class<?> quizInputViewClass) {
            mQuizInputViewClass = quizInputViewClass;
            return this;
        }

        public Builder setQuizFooterViewClass(Class<?> quizFooterViewClass) {
            mQuizFooterViewClass = quizFooterViewClass;
            return this;
        }

        public Builder setQuizAnswerViewClass(Class<?> quizAnswerViewClass) {
            mQuizAnswerViewClass = quizAnswerViewClass;
            return this;
        }

        public Builder setQuizExplainViewClass(Class<?> quizExplainViewClass) {
            mQuizExplainViewClass = quizExplainViewClass;
            return this;
        }

        public Builder setQuizExpandViewClass(Class<?> quizExpandViewClass) {
            mQuizExpandViewClass = quizExpandViewClass;
            return this;
        }

        public Builder setTitleBarClass(
                Class<? extends ProblemExtra> titleBarClass) {
            mTitleBarClass = titleBarClass;
            return this;
        }

        public Builder setEmptyExtraClass(
                Class<? extends ProblemExtra> emptyExtraClass) {
            mEmptyExtraClass = emptyExtraClass;
            return this;
        }

        public Builder setErrorExtraClass(
                Class<? extends ProblemExtra> errorExtraClass) {
            mErrorExtraClass = errorExtraClass;
            return this;
        }

        public Builder setLoadingExtraClass(
                Class<? extends ProblemExtra> loadingExtraClass) {
            mLoadingExtraClass = loadingExtraClass;
            return this;
        }

        /**
         * Copies all eleven fields; a field added to the outer class also has to be added to the
         * builder and here, or build leaves it null.
         */
        private void applyConfig(ProblemViewConfig problemViewConfig) {
            problemViewConfig.mQuizTypeViewClass = mQuizTypeViewClass;
            problemViewConfig.mQuizContentViewClass = mQuizContentViewClass;
            problemViewConfig.mQuizInputViewClass = mQuizInputViewClass;
            problemViewConfig.mQuizFooterViewClass = mQuizFooterViewClass;
            problemViewConfig.mQuizAnswerViewClass = mQuizAnswerViewClass;
            problemViewConfig.mQuizExplainViewClass = mQuizExplainViewClass;
            problemViewConfig.mQuizExpandViewClass = mQuizExpandViewClass;
            problemViewConfig.mTitleBarClass = mTitleBarClass;
            problemViewConfig.mEmptyExtraClass = mEmptyExtraClass;
            problemViewConfig.mErrorExtraClass = mErrorExtraClass;
            problemViewConfig.mLoadingExtraClass = mLoadingExtraClass;
        }

        /**
         * Each call yields a separate instance holding the builder's current values, so later
         * setter calls do not change configs already built.
         */
        public ProblemViewConfig build() {
            ProblemViewConfig config = new ProblemViewConfig();
            applyConfig(config);
            return config;
        }

    }
}
