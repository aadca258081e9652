/*
 * Rx error callback for the remote course detail request; it passes the Throwable to the captured
 * activity's _lambda$remoteCourseDetail$58.
 */
package com.nd.hy.android.mooc.view.course.study;

import rx.functions.Action1;

final class CourseStudyActivityLambda5 implements Action1<Throwable> {
    private final CourseStudyActivity courseStudyActivity;

    CourseStudyActivityLambda5(CourseStudyActivity courseStudyActivity) {
        this.courseStudyActivity = courseStudyActivity;
    }

    @Override
    public void call(Throwable throwable) {
        this.courseStudyActivity._lambda$remoteCourseDetail$58(throwable);
    }
}
