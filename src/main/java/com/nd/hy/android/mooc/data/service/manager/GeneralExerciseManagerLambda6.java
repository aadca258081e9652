/*
 * Holds a list and, when call runs, passes it to GeneralExerciseManager._lambda$getQuestions$21,
 * returning its result.
 */
package com.nd.hy.android.mooc.data.service.manager;

import java.util.List;

import rx.functions.Func0;

final class GeneralExerciseManagerLambda6 implements Func0 {
    private final List ids;

    GeneralExerciseManagerLambda6(List ids) {
        // The list reference is stored as given, not copied.
        this.ids = ids;
    }

    @Override
    public Object call() {
        return GeneralExerciseManager._lambda$getQuestions$21(this.ids);
    }
}
