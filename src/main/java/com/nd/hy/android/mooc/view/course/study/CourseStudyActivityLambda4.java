/*
 * Rx success callback for the remote course detail request: each emitted CourseDetail goes to the
 * captured activity's _lambda$remoteCourseDetail$57, which keeps its handling on the activity.
 */
package com.nd.hy.android.mooc.view.course.study;

import com.nd.hy.android.mooc.data.model.CourseDetail;

import rx.functions.Action1;

final class CourseStudyActivityLambda4 implements Action1<CourseDetail> {
    private final CourseStudyActivity courseStudyActivity;

    CourseStudyActivityLambda4(CourseStudyActivity courseStudyActivity) {
        this.courseStudyActivity = courseStudyActivity;
    }

    @Override
    public void call(CourseDetail courseDetail) {
        this.courseStudyActivity._lambda$remoteCourseDetail$57(courseDetail);
    }
}
