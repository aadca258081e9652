/*
 * Captures a session id, question id and answer string and, as a no-argument Func0, forwards them
 * in that order to GeneralExerciseManager._lambda$saveRemoteUserAnswer$23 on call, returning its
 * result.
 */
package com.nd.hy.android.mooc.data.service.manager;

import rx.functions.Func0;

final class GeneralExerciseManagerLambda8 implements Func0 {
    private final String sessionId;
    private final String questionId;
    private final String answer;

    GeneralExerciseManagerLambda8(String sessionId, String questionId, String answer) {
        this.sessionId = sessionId;
        this.questionId = questionId;
        this.answer = answer;
    }

    @Override
    public Object call() {
        return GeneralExerciseManager._lambda$saveRemoteUserAnswer$23(this.sessionId, this.questionId, this.answer);
    }
}
