/*
 * Stateless Func1 turning each emitted BaseEntry into its getDataThrowExceptionIfError result; a
 * non-BaseEntry input raises ClassCastException.
 */
package com.nd.hy.android.mooc.data.service.manager;

import com.nd.hy.android.mooc.data.model.BaseEntry;

import rx.functions.Func1;

final class CourseManagerLambda9 implements Func1 {

    CourseManagerLambda9() {
    }

    @Override
    public Object call(Object obj) {
        return ((BaseEntry) obj).getDataThrowExceptionIfError();
    }
}
