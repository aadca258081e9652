/*
 * Adapts a CourseScoreDialog to an RxJava Action1 for errors, passing each Throwable it receives
 * to the dialog's onRemoteDataError.
 */
package com.nd.hy.android.mooc.view.course;

import rx.functions.Action1;

final class CourseScoreDialogLambda2 implements Action1<Throwable> {

    private final CourseScoreDialog dialog;

    private CourseScoreDialogLambda2(CourseScoreDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1<Throwable> lambdaFactory$(CourseScoreDialog dialog) {
        return new CourseScoreDialogLambda2(dialog);
    }

    @Override
    public void call(Throwable throwable) {
        // The throwable is passed on unchanged, and the dialog decides how to handle it.
        this.dialog.onRemoteDataError(throwable);
    }
}
