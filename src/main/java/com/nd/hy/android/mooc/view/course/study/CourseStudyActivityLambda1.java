/*
 * Passes each Boolean emitted by the unread-state subscription to
 * CourseStudyActivity._lambda$getUnreadState$54 on the activity captured at construction.
 */
package com.nd.hy.android.mooc.view.course.study;

import rx.functions.Action1;

final class CourseStudyActivityLambda1 implements Action1<Boolean> {
    private final CourseStudyActivity courseStudyActivity;

    CourseStudyActivityLambda1(CourseStudyActivity courseStudyActivity) {
        this.courseStudyActivity = courseStudyActivity;
    }

    @Override
    public void call(Boolean value) {
        this.courseStudyActivity._lambda$getUnreadState$54(value);
    }
}
