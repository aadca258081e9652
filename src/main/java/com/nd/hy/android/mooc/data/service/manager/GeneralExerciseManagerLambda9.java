/*
 * Acts as a one-argument Action1 that joins its stored answers list, course id, exercise id and
 * type with the ExercisePaper it receives, and passes all five to
 * GeneralExerciseManager._lambda$saveLocalUserAnswer$24, returning nothing.
 */
package com.nd.hy.android.mooc.data.service.manager;

import com.nd.hy.android.mooc.data.model.problem.ExercisePaper;

import java.util.List;

import rx.functions.Action1;

final class GeneralExerciseManagerLambda9 implements Action1 {
    private final List answers;
    private final String courseId;
    private final String exerciseId;
    private final int type;

    GeneralExerciseManagerLambda9(List answers, String courseId, String exerciseId, int type) {
        this.answers = answers;
        this.courseId = courseId;
        this.exerciseId = exerciseId;
        this.type = type;
    }

    @Override
    public void call(Object paper) {
        // The incoming value is cast to ExercisePaper, so any other type fails here with a
        // ClassCastException before the forwarded method runs.
        GeneralExerciseManager._lambda$saveLocalUserAnswer$24(this.answers, this.courseId, this.exerciseId, this.type, (ExercisePaper) paper);
    }
}
