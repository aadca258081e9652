/*
 * Stores a course id, exercise id and int type at construction and, when call runs, forwards them
 * in that order to GeneralExerciseManager._lambda$createExerciseSession$18, returning whatever it
 * returns.
 */
package com.nd.hy.android.mooc.data.service.manager;

import rx.functions.Func0;

final class GeneralExerciseManagerLambda3 implements Func0 {
    private final String courseId;
    private final String exerciseId;
    private final int type;

    GeneralExerciseManagerLambda3(String courseId, String exerciseId, int type) {
        this.courseId = courseId;
        this.exerciseId = exerciseId;
        this.type = type;
    }

    @Override
    public Object call() {
        // The fields are final, so each call passes the same three arguments.
        return GeneralExerciseManager._lambda$createExerciseSession$18(this.courseId, this.exerciseId, this.type);
    }
}
