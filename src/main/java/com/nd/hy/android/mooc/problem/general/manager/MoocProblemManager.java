/*
 * Implements the ProblemService lifecycle by forwarding each step to the static paper, quiz and
 * answer managers, using the GeneralProblemInfo read in launch. onCreateProblem clears the cached
 * paper state that onStartProblem then refills, so the two must run in that order.
 */
package com.nd.hy.android.mooc.problem.general.manager;

import android.os.Bundle;

import com.nd.hy.android.mooc.problem.general.module.GeneralProblemInfo;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.ProblemService;

import rx.Observable;

public class MoocProblemManager implements ProblemService {

    /**
     * Stays null if launch got null arguments; the later steps pass it on as is.
     */
    private GeneralProblemInfo mProblemInfo;

    @Override
    public void launch(final Bundle arguments) {
        if (arguments != null) {
            // The bundle must carry a serializable GeneralProblemInfo under this key; any other
            // type fails the cast.
            this.mProblemInfo = (GeneralProblemInfo) arguments.getSerializable("MOOC_PROBLEM_INFO");
        }
    }

    @Override
    public Observable<Boolean> onCreateProblem(ProblemContext problemContext) {
        // Clears the static paper state so the next onStartProblem rebuilds it for this problem.
        return MoocPaperManager.clearCache();
    }

    @Override
    public Observable<Integer> onStartProblem(final ProblemContext problemContext) {
        return MoocPaperManager.getQuizIdAndUserAnswer(problemContext, mProblemInfo);
    }

    @Override
    public Observable<Boolean> onPrepareQuiz(final ProblemContext problemContext, final int startQuizPosition) {
        // The start position comes from the value emitted by onStartProblem.
        return MoocQuizManager.getQuizzes(problemContext, startQuizPosition);
    }

    @Override
    public Observable<Boolean> onQuizDone(final ProblemContext problemContext, final int measureType) {
        return null;
    }

    @Override
    public Observable<Boolean> onBeforeExit(final ProblemContext problemContext) {
        return MoocAnswerManager.saveUserAnswer(problemContext, mProblemInfo);
    }

    @Override
    public Observable<Boolean> onSubmitProblem(final ProblemContext problemContext) {
        return MoocAnswerManager.submitAndSaveUserAnswer(problemContext, mProblemInfo);
    }

}
