/*
 * Action1 holding three ints fixed at construction; each emitted List goes to
 * CourseManager._lambda$getProfessionalCourse$5 after those ints, which keep their constructor
 * order.
 */
package com.nd.hy.android.mooc.data.service.manager;

import java.util.List;

import rx.functions.Action1;

final class CourseManagerLambda6 implements Action1 {
    private final int first;
    private final int second;
    private final int third;

    CourseManagerLambda6(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void call(Object obj) {
        CourseManager._lambda$getProfessionalCourse$5(this.first, this.second, this.third, (List) obj);
    }
}
