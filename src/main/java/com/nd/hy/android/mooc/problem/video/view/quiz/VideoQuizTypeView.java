/*
 * Implements QuizView for video courseware quizzes with an onCreateView that returns null, so it
 * builds no view of its own.
 */
package com.nd.hy.android.mooc.problem.video.view.quiz;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/**
 * 视频课件的习题展示
 */
public class VideoQuizTypeView implements QuizView {
    @Override
    public View onCreateView(FragmentActivity fragmentActivity, ProblemContext problemContext, ProblemDataConfig problemDataConfig, int i, int i1) {
        return null;
    }
}
