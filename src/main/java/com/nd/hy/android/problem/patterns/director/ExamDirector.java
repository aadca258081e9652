/*
 * A director that hands every exam lifecycle callback to a ProblemService. The service class comes
 * from the ProblemDataConfig. The constructor creates it by reflection and launches it with the
 * same arguments. Each override then forwards its context, and the quiz index where there is one,
 * and returns the service's Observable unchanged.
 */
package com.nd.hy.android.problem.patterns.director;

import android.os.Bundle;

import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.ProblemService;
import com.nd.hy.android.problem.core.theatre.director.BaseDirector;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;

import rx.Observable;

/**
 * 考试Director，持有服务类并将各阶段回调转交给它
 */
public class ExamDirector extends BaseDirector {

    /**
     * 考试服务类
     */
    ProblemService mProblemService;

    public ExamDirector(Bundle args, ProblemDataConfig config) {

        // With a null config no service is created, and every callback below dereferences
        // mProblemService, so they all need a config that names a class.
        if (config != null) {
            Class<?> managerClass = config.getProblemManagerClass();
            if (managerClass == null) {
                throw new IllegalArgumentException("ProblemDataConfig filed mExtExamManagerClass is null");
            }
            try {
                // The class needs an accessible no-argument constructor. The cast throws
                // ClassCastException if the class is not a ProblemService. Instantiation or access
                // failures are only printed, and they leave the service null.
                mProblemService = (ProblemService) managerClass.newInstance();
                mProblemService.launch(args);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Observable<Boolean> onCreateProblem(ProblemContext context) {
        return mProblemService.onCreateProblem(context);
    }

    @Override
    protected Observable<Integer> onStartProblem(ProblemContext context) {
        return mProblemService.onStartProblem(context);
    }

    @Override
    protected Observable<Boolean> onPrepareQuiz(ProblemContext context, int index) {
        return mProblemService.onPrepareQuiz(context, index);
    }

    @Override
    protected Observable<Boolean> onQuizDone(ProblemContext context, int index) {
        return mProblemService.onQuizDone(context, index);
    }

    @Override
    protected Observable<Boolean> onBeforeExit(ProblemContext context) {
        return mProblemService.onBeforeExit(context);
    }

    @Override
    protected Observable<Boolean> onSubmitProblem(ProblemContext context) {
        return mProblemService.onSubmitProblem(context);
    }
}
