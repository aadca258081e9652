package com.nd.hy.android.problem.core.theatre;

import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

import rx.Observable;

/**
 * <p>
 * 口袋教练核心服务接口
 * </p>
 */
public interface ProblemService {

    /**
     * 启动口袋教练
     *
     * @param toc 口袋教练配置信息的Bundle
     */
    @UiThread
    void launch(Bundle toc);

    /**
     * 创建口袋教练
     *
     * @param problemContext 执行上下文
     * @return 任务执行结果
     */
    @WorkerThread
    Observable<Boolean> onCreateProblem(ProblemContext problemContext);

    /**
     * 开始口袋教练
     *
     * @param problemContext 执行上下文
     * @return 任务执行结果
     */
    @WorkerThread
    Observable<Integer> onStartProblem(ProblemContext problemContext);

    /**
     * 准备题目
     *
     * @param problemContext 执行上下文
     * @param quizIndex      题目索引
     * @return 任务执行结果
     */
    @WorkerThread
    Observable<Boolean> onPrepareQuiz(ProblemContext problemContext, int quizIndex);

    /**
     * 完成一道题
     *
     * @param problemContext 执行上下文
     * @param quizIndex      题目索引
     * @return 任务执行结果
     */
    @WorkerThread
    Observable<Boolean> onQuizDone(ProblemContext problemContext, int quizIndex);

    /**
     * 提交口袋教练
     *
     * @param problemContext 执行上下文
     * @return 任务执行结果
     */
    @WorkerThread
    Observable<Boolean> onSubmitProblem(ProblemContext problemContext);

    /**
     * 退出口袋教练
     *
     * @param problemContext 执行上下文
     * @return 任务执行结果
     */
    @WorkerThread
    Observable<Boolean> onBeforeExit(ProblemContext problemContext);

}
