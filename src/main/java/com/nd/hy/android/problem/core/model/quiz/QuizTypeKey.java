/*
 * Identifiers for quiz types, compared by identity in the type classes and in Quiz.
 */
package com.nd.hy.android.problem.core.model.quiz;

public enum QuizTypeKey {
    SINGLE,
    MULTI,
    JUDGE,
    BLANK,
    BRIEF,
    GROUP
}
