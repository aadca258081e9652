/*
 * Integer display modes for quizzes, limited at compile time by the ShowType annotation, plus two
 * helpers that classify a mode. isNormalType treats SINGLE_ANALYSE as normal only while the given
 * quiz is non-null and does not show results.
 */
package com.nd.hy.android.problem.core.model;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.nd.hy.android.problem.core.model.quiz.Quiz;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProblemShowType {

    public static final int NORMAL = 1;
    public static final int ERROR_ANALYSE = 2;
    public static final int ALL_ANALYSE = 3;
    public static final int SINGLE_ANALYSE = 4;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NORMAL,ERROR_ANALYSE,ALL_ANALYSE,SINGLE_ANALYSE})
    public @interface ShowType{

    }

    /**
     * Example: SINGLE_ANALYSE with a quiz whose isShowResult is false returns true; the same mode
     * with a null quiz returns false; ERROR_ANALYSE and ALL_ANALYSE always return false.
     */
    public static boolean isNormalType(@Nullable Quiz quiz,@ShowType int showType) {
        switch (showType) {
            case ProblemShowType.NORMAL:
                return true;
            case ProblemShowType.SINGLE_ANALYSE:
                return quiz != null && !quiz.isShowResult();
            default:
                return false;
        }

    }

    /**
     * The quiz argument is not read; only the mode decides the result.
     */
    public static boolean isSingleAnalyseType(@Nullable Quiz quiz,@ShowType int showType) {
        switch (showType) {
            case ProblemShowType.SINGLE_ANALYSE:
                return true;
            default:
                return false;
        }
    }
}
