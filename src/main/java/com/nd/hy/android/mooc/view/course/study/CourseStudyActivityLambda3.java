/*
 * Click listener that holds no activity reference; it passes the clicked view to the static method
 * _lambda$onStudyProgressUploadCallback$56.
 */
package com.nd.hy.android.mooc.view.course.study;

import android.view.View;

final class CourseStudyActivityLambda3 implements View.OnClickListener {

    CourseStudyActivityLambda3() {
    }

    @Override
    public void onClick(View view) {
        CourseStudyActivity._lambda$onStudyProgressUploadCallback$56(view);
    }
}
