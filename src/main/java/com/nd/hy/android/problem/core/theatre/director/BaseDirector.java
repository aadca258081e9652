/*
 * Drives a problem session by turning each incoming lifecycle event into a subclass hook call and
 * mapping that hook's result to the next event in the flow. The chains are: create to start, start
 * to prepare quiz, prepare quiz to prepare ready, quiz done to done ready, before exit to exit,
 * and submit to submit ready. Each handler returns an Observable. It emits null when the hook
 * fails, declines, or returns no Observable, so the flow stops there.
 */
package com.nd.hy.android.problem.core.theatre.director;

import android.support.annotation.NonNull;

import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;

import rx.Observable;

public abstract class BaseDirector extends DramaDirector {

    @NonNull
    @Override
    public Observable<IEvent> onEvent(ProblemContext problemData, IEvent event) {

        // Stays null for unknown event names, which fall through to the default branch.
        Observable<IEvent> observableEvent = null;
        switch (event.getName()) {
            case "problem.core.ON_CREATE":
                observableEvent = onHandleCreate(problemData);
                break;
            case "problem.core.ON_START":
                observableEvent = onHandleStart(problemData);
                break;
            case "problem.core.ON_PREPARE_QUIZ":
                // A missing position key yields -1, which onHandlePrepareQuiz treats as nothing to
                // do.
                observableEvent = onHandlePrepareQuiz(problemData, event.getData().getInt("problem.core.QUIZ_POSITION", -1));
                break;
            case "problem.core.ON_QUIZ_DONE":
                observableEvent = onHandleDoneQuiz(problemData, event.getData().getInt("problem.core.QUIZ_POSITION", -1));
                break;
            case "problem.core.ON_BEFORE_EXIT":
                observableEvent = onHandleBeforeExit(problemData);
                break;
            case "problem.core.ON_SUBMIT":
                observableEvent = onHandleStartSubmit(problemData);
                break;
            default:
                break;
        }

        // Callers never get a null Observable; with no follow-up they receive a single null item
        // instead.
        return observableEvent != null ? observableEvent : Observable.just(null);
    }

    private Observable<IEvent> onHandleCreate(ProblemContext problemData) {

        Observable<Boolean> observableCreateProblem = onCreateProblem(problemData);
        if (observableCreateProblem != null) {
            // The status is set inside map, so it changes only when the hook emits true, not when
            // this method is called.
            return observableCreateProblem.map(isSuccess -> {

                if (isSuccess) {
                    problemData.setProblemStatus(1);
                    return FlowEvent.create("problem.core.ON_START");
                }

                return null;
            });
        }

        return Observable.just(null);
    }

    private Observable<IEvent> onHandleStart(ProblemContext problemData) {

        Observable<Integer> observableStartProblem = onStartProblem(problemData);
        if (observableStartProblem != null) {
            // For example, a hook emitting 3 yields ON_PREPARE_QUIZ carrying position 3, while
            // emitting -1 yields null and ends the chain.
            return observableStartProblem.map(quizPosition -> quizPosition >= 0 ? createEvent("problem.core.ON_PREPARE_QUIZ", quizPosition) : null);
        }
        return Observable.just(null);
    }

    private Observable<IEvent> onHandlePrepareQuiz(ProblemContext problemData, int quizPositon) {
        // A negative position returns early without calling onPrepareQuiz.
        if (quizPositon < 0) {
            return Observable.just(null);
        }

        Observable<Boolean> observablePrepareQuiz = onPrepareQuiz(problemData, quizPositon);
        if (observablePrepareQuiz != null) {
            // The ready event carries the same position, so whoever handles it knows which quiz
            // was prepared.
            return observablePrepareQuiz.map(isSuccess -> isSuccess ? createEvent("problem.core.ON_PREPARE_QUIZ_READY", quizPositon) : null);

        }
        return Observable.just(null);
    }

    private Observable<IEvent> onHandleDoneQuiz(ProblemContext problemData, int quizPositon) {
        // As with prepare, a negative position skips the hook entirely.
        if (quizPositon < 0) {
            return Observable.just(null);
        }

        Observable<Boolean> observableQuizDone = onQuizDone(problemData, quizPositon);
        if (observableQuizDone != null) {
            return observableQuizDone.map(isSuccess -> isSuccess ? createEvent("problem.core.ON_QUIZ_DONE_READY", quizPositon) : null);

        }
        return Observable.just(null);
    }

    private Observable<IEvent> onHandleBeforeExit(ProblemContext problemData) {
        Observable<Boolean> observableBeforeExit = onBeforeExit(problemData);
        if (observableBeforeExit != null) {
            return observableBeforeExit.map(isSuccess -> isSuccess ? FlowEvent.create("problem.core.ON_EXIT") : null);
        }
        return Observable.just(null);
    }

    private Observable<IEvent> onHandleStartSubmit(ProblemContext problemData) {
        Observable<Boolean> observableSubmit = onSubmitProblem(problemData);
        if (observableSubmit != null) {
            return observableSubmit.map(isSuccess -> isSuccess ? FlowEvent.create("problem.core.ON_SUBMIT_READY") : null);
        }
        return Observable.just(null);
    }

    private IEvent createEvent(String name, int quizPositon) {

        // The position goes under the same key that onEvent reads, so ON_PREPARE_QUIZ events built
        // here round-trip back into onHandlePrepareQuiz.
        return FlowEvent.create(name, Arguments.create().putInt("problem.core.QUIZ_POSITION", quizPositon).get());
    }

    /**
     * Subclass hooks may return null; each handler then emits a single null instead of a follow-up
     * event.
     */
    protected abstract Observable<Boolean> onCreateProblem(ProblemContext problemData);

    protected abstract Observable<Integer> onStartProblem(ProblemContext problemData);

    protected abstract Observable<Boolean> onPrepareQuiz(ProblemContext problemData, int quizPositon);

    protected abstract Observable<Boolean> onQuizDone(ProblemContext problemData, int quizPositon);

    protected abstract Observable<Boolean> onBeforeExit(ProblemContext problemData);

    protected abstract Observable<Boolean> onSubmitProblem(ProblemContext problemData);
}
