/*
 * Action1 that, for each emitted CourseScore, calls CourseManager._lambda$getCourseScore$12,
 * passing the int captured at construction as its first argument.
 */
package com.nd.hy.android.mooc.data.service.manager;

import com.nd.hy.android.mooc.data.model.CourseScore;

import rx.functions.Action1;

final class CourseManagerLambda20 implements Action1 {
    private final int first;

    CourseManagerLambda20(int first) {
        this.first = first;
    }

    @Override
    public void call(Object obj) {
        CourseManager._lambda$getCourseScore$12(this.first, (CourseScore) obj);
    }
}
