/*
 * Starts the video exercise screens through PatternFactory, in answering mode or in analysis mode.
 * Both entry points store the problem info in a Bundle under the same key and build a
 * ProblemDataConfig with VideoProblemManager, the video theme and the supported quiz types. They
 * also share the view config from buildViewConfig and differ only in the show type passed, 4 or 3.
 */
package com.nd.hy.android.mooc.problem.video.view;

import android.content.Context;
import android.os.Bundle;

import com.nd.hy.android.mooc.problem.R;
import com.nd.hy.android.mooc.problem.video.manager.VideoProblemManager;
import com.nd.hy.android.mooc.problem.video.module.VideoProblemInfo;
import com.nd.hy.android.mooc.problem.video.view.bar.VideoTitleBarExtra;
import com.nd.hy.android.mooc.problem.video.view.quiz.VideoQuizTypeView;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.extras.config.ProblemViewConfig;
import com.nd.hy.android.problem.patterns.factory.PatternFactory;

/**
 * 视频习题入口
 *
 */
public class VideoProblemProvider {

    // 支持的题目类型
    private static QuizTypeKey[] quizTypeKeys = null;

    static {
        // This list goes into every launch config. It holds single, multi and judge only, while
        // VideoQuizManager can also build blank, brief and group quizzes.
        quizTypeKeys = new QuizTypeKey[]{
                QuizTypeKey.SINGLE,
                QuizTypeKey.MULTI,
                QuizTypeKey.JUDGE
        };
    }

    /**
     * 开始习题
     */
    public static void startExercise(Context context, VideoProblemInfo problemInfo) {

        Bundle extras = new Bundle();
        // Both entry points use this key, so whatever reads the info back must use the same
        // string.
        extras.putSerializable("VIDEO_PROBLEM_INFO", problemInfo);
        ProblemDataConfig dataConfig = new ProblemDataConfig.Builder()
                .setProblemManagerClass(VideoProblemManager.class)  //  问题管理器
                .setProblemShowType(4) // 开启习题模式
                .setCurrentThemeId(R.style.Pbm_Theme_Video) // 视频习题主题
                .setSupportQuizTypeKeys(quizTypeKeys)
                .build();

        PatternFactory.startExerciseOrExam(context, extras, buildViewConfig(), dataConfig);
    }


    /**
     * 开始分析
     */
    public static void AnalyseExercise(Context context, VideoProblemInfo problemInfo) {

        Bundle extras = new Bundle();
        extras.putSerializable("VIDEO_PROBLEM_INFO", problemInfo);
        ProblemDataConfig dataConfig = new ProblemDataConfig.Builder()
                .setProblemManagerClass(VideoProblemManager.class)  //  问题管理器
                .setProblemShowType(3) // 开启习题解析模式
                .setCurrentThemeId(R.style.Pbm_Theme_Video) // 视频习题主题
                .setSupportQuizTypeKeys(quizTypeKeys)
                .build();

        PatternFactory.startExerciseOrExam(context, extras, buildViewConfig(), dataConfig);
    }


    // 视频习题的界面配置：标题栏与题型视图
    private static ProblemViewConfig buildViewConfig() {

        // A new config is built on each call, pairing the video title bar with the video quiz type
        // view.
        return new ProblemViewConfig.Builder()
                .setTitleBarClass(VideoTitleBarExtra.class)
                .setQuizTypeViewClass(VideoQuizTypeView.class)
                .build();

    }

}
