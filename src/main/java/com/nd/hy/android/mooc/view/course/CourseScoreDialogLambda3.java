/*
 * Adapts a CourseScoreDialog to an RxJava Action1, so each CourseDetail it receives goes straight
 * to the dialog's onRemoteCourseDetail.
 */
package com.nd.hy.android.mooc.view.course;

import com.nd.hy.android.mooc.data.model.CourseDetail;

import rx.functions.Action1;

final class CourseScoreDialogLambda3 implements Action1<CourseDetail> {
    private final CourseScoreDialog dialog;

    private CourseScoreDialogLambda3(CourseScoreDialog courseScoreDialog) {
        this.dialog = courseScoreDialog;
    }

    /**
     * Every call returns a fresh instance holding the dialog for as long as the action is kept.
     */
    public static Action1<CourseDetail> lambdaFactory$(CourseScoreDialog courseScoreDialog) {
        return new CourseScoreDialogLambda3(courseScoreDialog);
    }

    @Override
    public void call(CourseDetail courseDetail) {
        this.dialog.onRemoteCourseDetail(courseDetail);
    }
}
