package com.nd.hy.android.problem.patterns.view.quiz;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;

/**
 * <p/>
 * 描述： 问题 区域 View
 */
public interface QuizView {

    /**
     * 创建View
     *
     * @param activity       context
     * @param problemContext 题库结构
     * @param dataConfig     题库数据配置
     * @param quizPosition   题目组位置
     * @param subQuizPosition 小题位置
     * @return View
     */
    View onCreateView(FragmentActivity activity, ProblemContext problemContext, ProblemDataConfig dataConfig
            , int quizPosition, int subQuizPosition);
}
