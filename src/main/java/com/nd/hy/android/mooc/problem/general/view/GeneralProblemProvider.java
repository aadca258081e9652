/*
 * Opens the shared problem player for an exercise or exam in one of four modes. Each public entry
 * point first writes the mode and the response-paper flag into the GeneralProblemInfo it is given,
 * so the caller's object is changed. It then calls start, which packs the info into a Bundle and
 * picks the show type and title bar. transformProblemInfo builds that info from an ExerciseInfo.
 */
package com.nd.hy.android.mooc.problem.general.view;

import android.content.Context;
import android.os.Bundle;

import com.nd.hy.android.mooc.data.model.ResourceType;
import com.nd.hy.android.mooc.data.model.problem.ExerciseInfo;
import com.nd.hy.android.mooc.problem.general.manager.MoocProblemManager;
import com.nd.hy.android.mooc.problem.general.module.GeneralProblemInfo;
import com.nd.hy.android.mooc.problem.general.view.titlebar.AnalyseTitleBarExtra;
import com.nd.hy.android.mooc.problem.general.view.titlebar.NormalTitleBarExtra;
import com.nd.hy.android.problem.core.model.ProblemShowType;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.extras.config.ProblemViewConfig;
import com.nd.hy.android.problem.extras.view.widget.ProblemExtra;
import com.nd.hy.android.problem.patterns.factory.PatternFactory;

/**
 * 课后习题 / 考试入口
 */
public class GeneralProblemProvider {

    /**
     * 开始新的练习
     */
    public static void startExercise(Context context, GeneralProblemInfo problemInfo) {
        problemInfo.setProblemType(GeneralProblemInfo.PROBLEM_TYPE_START);
        problemInfo.setResponsePaper(false);
        // A new attempt needs no earlier answers, so the response-paper flag is cleared.
        start(context, problemInfo, ProblemShowType.NORMAL, NormalTitleBarExtra.class);
    }

    /**
     * 继续上次未提交的练习，恢复作答记录
     */
    public static void continueExercise(Context context, GeneralProblemInfo problemInfo) {
        problemInfo.setProblemType(GeneralProblemInfo.PROBLEM_TYPE_CONTINUE);
        problemInfo.setResponsePaper(true);
        start(context, problemInfo, ProblemShowType.NORMAL, NormalTitleBarExtra.class);
    }

    /**
     * 查看全部题目解析
     */
    public static void allAnalyseExercise(Context context, GeneralProblemInfo problemInfo) {
        problemInfo.setProblemType(GeneralProblemInfo.PROBLEM_TYPE_ANALYSE);
        problemInfo.setResponsePaper(true);
        start(context, problemInfo, ProblemShowType.ALL_ANALYSE, AnalyseTitleBarExtra.class);
    }

    /**
     * 只查看错题解析
     */
    public static void errorAnalyseExercise(Context context, GeneralProblemInfo problemInfo) {
        problemInfo.setProblemType(GeneralProblemInfo.PROBLEM_TYPE_ANALYSE);
        problemInfo.setResponsePaper(true);
        // Both analyse modes use the same problem type and title bar; only the show type decides
        // whether every question or only the wrong ones are shown.
        start(context, problemInfo, ProblemShowType.ERROR_ANALYSE, AnalyseTitleBarExtra.class);
    }

    /**
     * 由习题信息生成题库所需的习题信息
     */
    public static GeneralProblemInfo transformProblemInfo(ExerciseInfo exerciseInfo) {
        // 测试类型 2 为考试，其余为课后习题
        int resourceType = exerciseInfo.getType() == 2 ? ResourceType.EXAM.getCode() : ResourceType.PAPER.getCode();
        // The raw type is kept as the paper type and the resource type is derived from it: 2 maps
        // to the EXAM code, while 1 or any other value maps to PAPER.
        return new GeneralProblemInfo(exerciseInfo.getCourseId(), exerciseInfo.getResourceId(),
                exerciseInfo.getUnitResourceId(), exerciseInfo.getType(), resourceType,
                exerciseInfo.getCatalogId(), exerciseInfo.getSectionId());
    }

    private static void start(Context context, GeneralProblemInfo problemInfo, int showType,
                              Class<? extends ProblemExtra> titleBarClass) {
        Bundle extras = new Bundle();
        // ProblemScoreActivity reads the info back under this same key, so the two keys must
        // match.
        extras.putSerializable("MOOC_PROBLEM_INFO", problemInfo);

        // Only the manager class is passed here; the info object reaches the player through the
        // extras Bundle.
        ProblemDataConfig dataConfig = new ProblemDataConfig.Builder()
                .setProblemManagerClass(MoocProblemManager.class)  // 问题管理器
                .setProblemShowType(showType)
                .build();

        ProblemViewConfig viewConfig = new ProblemViewConfig.Builder()
                .setTitleBarClass(titleBarClass)
                .build();

        PatternFactory.startExerciseOrExam(context, extras, viewConfig, dataConfig);
    }
}
