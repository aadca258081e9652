/*
 * Starts ProblemHomeActivity with the caller's extras plus the view and data configurations, which
 * that activity reads back under the same two keys.
 */
package com.nd.hy.android.problem.patterns.factory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.extras.config.ProblemViewConfig;
import com.nd.hy.android.problem.patterns.view.home.ProblemHomeActivity;

/**
 * 提供题库不同样式视图入口类
 */
public class PatternFactory {

    /**
     * 启动练习或模拟考试
     *
     * @param context 上下文
     * @param bundle 包含的参数
     * @param viewConfig 视图配置参数
     * @param dataConfig 题目配置参数
     */
    public static void startExerciseOrExam(@NonNull Context context, @Nullable Bundle bundle,
                                           @Nullable ProblemViewConfig viewConfig, @NonNull ProblemDataConfig dataConfig) {
        Intent intent = new Intent(context, ProblemHomeActivity.class);
        Bundle extras;
        // A null bundle is replaced by a new one; a non-null bundle is used as is, so the caller's
        // own Bundle gains the two config entries.
        if (bundle == null) {
            extras = new Bundle();
        } else {
            extras = bundle;
        }

        // viewConfig may be null and is then stored as null; the home activity rejects only a
        // missing data config.
        extras.putSerializable("PROBLEM_VIEW_CONFIG", viewConfig);
        extras.putSerializable("PROBLEM_DATA_CONFIG", dataConfig);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

}
