/*
 * Wraps a BaseProblemDialogFragment as an Action1: each value passed to call is cast to Throwable
 * and handed to the fragment's onBindError, which toasts its message.
 */
package com.nd.hy.android.problem.extras.view.base;

import rx.functions.Action1;

final class BaseProblemDialogFragmentLambda4 implements Action1 {

    private final BaseProblemDialogFragment fragment;

    private BaseProblemDialogFragmentLambda4(BaseProblemDialogFragment fragment) {
        this.fragment = fragment;
    }

    private static Action1 newInstance(BaseProblemDialogFragment fragment) {
        return new BaseProblemDialogFragmentLambda4(fragment);
    }

    public static Action1 create(BaseProblemDialogFragment fragment) {
        return new BaseProblemDialogFragmentLambda4(fragment);
    }

    @Override
    public void call(Object o) {
        // Any value that is not a Throwable throws ClassCastException here.
        fragment.onBindError((Throwable)o);
    }
}
