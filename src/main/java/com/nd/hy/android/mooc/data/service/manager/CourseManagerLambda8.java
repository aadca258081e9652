/*
 * Action1 holding two ints from construction; each emitted CourseListEntry is passed, after those
 * ints in constructor order, to CourseManager._lambda$getCourseListByType$6.
 */
package com.nd.hy.android.mooc.data.service.manager;

import com.nd.hy.android.mooc.data.model.CourseListEntry;

import rx.functions.Action1;

final class CourseManagerLambda8 implements Action1 {
    private final int first;
    private final int second;

    CourseManagerLambda8(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void call(Object obj) {
        CourseManager._lambda$getCourseListByType$6(this.first, this.second, (CourseListEntry) obj);
    }
}
