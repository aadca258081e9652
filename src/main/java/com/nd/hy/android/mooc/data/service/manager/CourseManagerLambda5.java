/*
 * Stateless Func1 handing each emitted BaseEntry to CourseManager._lambda$getProfessionalCourse$4
 * and emitting whatever that method returns.
 */
package com.nd.hy.android.mooc.data.service.manager;

import com.nd.hy.android.mooc.data.model.BaseEntry;

import rx.functions.Func1;

final class CourseManagerLambda5 implements Func1 {

    CourseManagerLambda5() {
    }

    @Override
    public Object call(Object obj) {
        return CourseManager._lambda$getProfessionalCourse$4((BaseEntry) obj);
    }
}
