/*
 * Base for dialog fragments that fill the screen: once the activity is created, the dialog window
 * is stretched to match its parent in both directions.
 */
package com.nd.hy.android.mooc.view.base;

import android.os.Bundle;
import android.view.ViewGroup;

import com.nd.hy.android.mooc.common.base.BaseDialogFragment;

/**
 * 描述: 全屏Dialog父类
 */
public abstract class BaseFullDialogFragment extends BaseDialogFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

}
