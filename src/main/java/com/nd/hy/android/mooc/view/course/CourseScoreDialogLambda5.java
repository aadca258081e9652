/*
 * Wraps a CourseScoreDialog as a Runnable whose run calls the dialog's onHandleLearnAgain, so it
 * can be handed to anything that accepts a Runnable.
 */
package com.nd.hy.android.mooc.view.course;

final class CourseScoreDialogLambda5 implements Runnable {
    private final CourseScoreDialog dialog;

    private CourseScoreDialogLambda5(CourseScoreDialog courseScoreDialog) {
        this.dialog = courseScoreDialog;
    }

    public static Runnable lambdaFactory$(CourseScoreDialog courseScoreDialog) {
        return new CourseScoreDialogLambda5(courseScoreDialog);
    }

    @Override
    public void run() {
        this.dialog.onHandleLearnAgain();
    }
}
