/*
 * Adapts a CourseScoreDialog to an RxJava Action1 for errors, forwarding each Throwable to the
 * dialog's onRemoteCourseDetailError without changing it.
 */
package com.nd.hy.android.mooc.view.course;

import rx.functions.Action1;

final class CourseScoreDialogLambda4 implements Action1<Throwable> {
    private final CourseScoreDialog dialog;

    private CourseScoreDialogLambda4(CourseScoreDialog courseScoreDialog) {
        this.dialog = courseScoreDialog;
    }

    /**
     * Each call builds a new wrapper bound to the given dialog.
     */
    public static Action1<Throwable> lambdaFactory$(CourseScoreDialog courseScoreDialog) {
        return new CourseScoreDialogLambda4(courseScoreDialog);
    }

    @Override
    public void call(Throwable throwable) {
        this.dialog.onRemoteCourseDetailError(throwable);
    }
}
