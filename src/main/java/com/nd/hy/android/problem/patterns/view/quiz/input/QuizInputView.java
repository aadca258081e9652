/*
 * Chooses a concrete input view from the quiz's type key and delegates onCreateView to it,
 * returning null when no type matches.
 */
package com.nd.hy.android.problem.patterns.view.quiz.input;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/**
 * 问题输入视图
 */
public class QuizInputView implements QuizView {
    @Override
    public View onCreateView(FragmentActivity activity, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        // 获取题目
        Quiz quiz = problemContext.getQuiz(quizPosition, subQuizPosition);
        QuizView quizView = null;
        // 不同的问题类型实例化不同的输入视图
        switch (quiz.getQuizType().getTypeKey()) {
            case SINGLE:    // 选择
            case JUDGE:
            case MULTI:
                quizView = new ChoiceQuizInputView();
                break;

            case BLANK:     // 填空
                quizView = new BlankQuizInputView();
                break;

            case BRIEF:     // 简答
                quizView = new BriefQuizInputView();
                break;

            default:
                break;
        }
        // All arguments pass through unchanged; an unmatched key such as GROUP gives null, as does
        // ChoiceQuizInputView for a non-choice type.
        return quizView != null ? quizView.onCreateView(activity, problemContext, dataConfig, quizPosition, subQuizPosition) : null;
    }
}
