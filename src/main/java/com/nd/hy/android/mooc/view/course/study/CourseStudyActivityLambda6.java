/*
 * Header click listener that passes the clicked view to the captured activity's
 * _lambda$setupHeader$59.
 */
package com.nd.hy.android.mooc.view.course.study;

import android.view.View;

final class CourseStudyActivityLambda6 implements View.OnClickListener {
    private final CourseStudyActivity courseStudyActivity;

    CourseStudyActivityLambda6(CourseStudyActivity courseStudyActivity) {
        this.courseStudyActivity = courseStudyActivity;
    }

    @Override
    public void onClick(View view) {
        this.courseStudyActivity._lambda$setupHeader$59(view);
    }
}
