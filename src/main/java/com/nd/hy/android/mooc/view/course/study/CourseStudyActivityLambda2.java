/*
 * Rx error callback for the unread-state request; it passes the Throwable to the captured
 * activity's _lambda$getUnreadState$55 without handling it here.
 */
package com.nd.hy.android.mooc.view.course.study;

import rx.functions.Action1;

final class CourseStudyActivityLambda2 implements Action1<Throwable> {
    private final CourseStudyActivity courseStudyActivity;

    CourseStudyActivityLambda2(CourseStudyActivity courseStudyActivity) {
        this.courseStudyActivity = courseStudyActivity;
    }

    @Override
    public void call(Throwable throwable) {
        this.courseStudyActivity._lambda$getUnreadState$55(throwable);
    }
}
