/*
 * Captures a course id, exercise id, int type and boolean flag, then on call hands all four, in
 * that order, to GeneralExerciseManager._lambda$getPaper$19 and returns its result as a
 * no-argument Func0.
 */
package com.nd.hy.android.mooc.data.service.manager;

import rx.functions.Func0;

final class GeneralExerciseManagerLambda4 implements Func0 {
    private final String courseId;
    private final String exerciseId;
    private final int type;
    private final boolean flag;

    GeneralExerciseManagerLambda4(String courseId, String exerciseId, int type, boolean flag) {
        this.courseId = courseId;
        this.exerciseId = exerciseId;
        this.type = type;
        this.flag = flag;
    }

    @Override
    public Object call() {
        return GeneralExerciseManager._lambda$getPaper$19(this.courseId, this.exerciseId, this.type, this.flag);
    }
}
