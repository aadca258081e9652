package com.nd.hy.android.problem.patterns.factory;

import android.os.Bundle;

import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.ProblemDrama;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.director.ExamDirector;

import java.io.Serializable;

/**
 * 题库剧本工厂类
 */
public class DramaFactory implements Serializable {

    /**
     * 获取 Problem Drama 实例对象
     *
     * @param problemContext 上下文
     * @param bundle 参数包
     * @param dataConfig 配置数据
     * @return 获取 Problem Drama 实例对象
     */
    public static ProblemDrama getProblemDrama(ProblemContext problemContext, Bundle bundle, ProblemDataConfig dataConfig) {
        // Each call builds a fresh ExamDirector over the given bundle and config, so every drama
        // gets its own director and nothing is shared between calls.
        return new ProblemDrama(problemContext, new ExamDirector(bundle, dataConfig));
    }

}
