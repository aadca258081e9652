/*
 * Base fragment whose view is inflated from the layout id each subclass returns, with no parent,
 * so the view is not attached to the container.
 */
package com.nd.hy.android.problem.patterns.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;

public abstract class BaseProblemFragment extends AbsRxHermesFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), null);
    }

    protected abstract int getLayoutId();

}
