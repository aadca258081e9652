/*
 * Stateless Func1 mapping each emitted BaseEntry to its getDataThrowExceptionIfError result; any
 * other input type raises ClassCastException.
 */
package com.nd.hy.android.mooc.data.service.manager;

import com.nd.hy.android.mooc.data.model.BaseEntry;

import rx.functions.Func1;

final class CourseManagerLambda21 implements Func1 {

    CourseManagerLambda21() {
    }

    @Override
    public Object call(Object obj) {
        return ((BaseEntry) obj).getDataThrowExceptionIfError();
    }
}
