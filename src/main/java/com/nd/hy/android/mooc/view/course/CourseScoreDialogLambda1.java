/*
 * Adapts a CourseScoreDialog to an RxJava Action1, so each CourseScore it receives goes to the
 * dialog's onRemoteData.
 */
package com.nd.hy.android.mooc.view.course;

import com.nd.hy.android.mooc.data.model.CourseScore;

import rx.functions.Action1;

final class CourseScoreDialogLambda1 implements Action1<CourseScore> {

    private final CourseScoreDialog dialog;

    private CourseScoreDialogLambda1(CourseScoreDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Each call builds a new wrapper around the given dialog, and nothing is cached.
     */
    public static Action1<CourseScore> lambdaFactory$(CourseScoreDialog dialog) {
        return new CourseScoreDialogLambda1(dialog);
    }

    @Override
    public void call(CourseScore score) {
        this.dialog.onRemoteData(score);
    }
}
