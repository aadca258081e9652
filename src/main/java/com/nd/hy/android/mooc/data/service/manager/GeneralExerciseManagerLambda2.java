/*
 * Holds a course id, exercise id and int type, and as a no-argument Func0 passes them unchanged to
 * GeneralExerciseManager._lambda$getBestResult$17 when call runs, returning its result.
 */
package com.nd.hy.android.mooc.data.service.manager;

import rx.functions.Func0;

final class GeneralExerciseManagerLambda2 implements Func0 {
    private final String courseId;
    private final String exerciseId;
    private final int type;

    GeneralExerciseManagerLambda2(String courseId, String exerciseId, int type) {
        this.courseId = courseId;
        this.exerciseId = exerciseId;
        this.type = type;
    }

    @Override
    public Object call() {
        return GeneralExerciseManager._lambda$getBestResult$17(this.courseId, this.exerciseId, this.type);
    }
}
