/*
 * Plugs video exercises into the framework's ProblemService lifecycle. launch reads a
 * VideoProblemInfo, and each later stage is handed to the static managers: clear cached IDs on
 * create, load IDs and restored answers on start, prepare quizzes by position, and upload answers
 * when a quiz is done. launch must get a bundle holding the info before onStartProblem runs, since
 * that method dereferences it.
 */
package com.nd.hy.android.mooc.problem.video.manager;

import android.os.Bundle;

import com.nd.hy.android.mooc.problem.video.module.VideoProblemInfo;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.ProblemService;

import rx.Observable;

public class VideoProblemManager implements ProblemService {

    private VideoProblemInfo mProblemInfo;

    @Override
    public void launch(Bundle args) {
        if (args != null) {
            // If args are null, the info stays null. A value of another type under this key makes
            // the cast throw ClassCastException.
            mProblemInfo = (VideoProblemInfo) args.getSerializable("VIDEO_PROBLEM_INFO");
        }
    }

    @Override
    public Observable<Boolean> onCreateProblem(ProblemContext context) {
        // 清空缓存的题目ID
        return VideoPaperManager.clearCache();
    }

    @Override
    public Observable<Boolean> onBeforeExit(ProblemContext context) {
        return null;
    }

    /**
     * 初始化题目ID和用户答案
     * @return 初始化结果
     */
    @Override
    public Observable<Integer> onStartProblem(ProblemContext context) {
        return VideoPaperManager.getQuizIdAndUserAnswer(context, mProblemInfo);
    }

    /**
     * 预取题目
     * @return 预取结果
     */
    @Override
    public Observable<Boolean> onPrepareQuiz(ProblemContext context, int quizIndex) {
        return VideoQuizManager.getQuizzes(context, quizIndex);
    }

    @Override
    public Observable<Boolean> onSubmitProblem(ProblemContext context) {
        return null;
    }

    @Override
    public Observable<Boolean> onQuizDone(ProblemContext context, int quizIndex) {
        // Uploads every unsubmitted answer, not just the one at quizIndex.
        return VideoAnswerManager.saveUserAnswer(context, mProblemInfo);
    }
}
