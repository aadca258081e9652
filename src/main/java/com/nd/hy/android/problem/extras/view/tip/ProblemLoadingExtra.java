/*
 * Tip component shown while data loads. On creation it sets its content from getLayoutId, so a
 * subclass can swap the loading layout by overriding that single method.
 */
package com.nd.hy.android.problem.extras.view.tip;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.nd.hy.android.problem.extras.R;
import com.nd.hy.android.problem.extras.view.widget.ProblemExtra;

/**
 * 数据加载中提示
 */
public class ProblemLoadingExtra extends ProblemExtra {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hy_pbm_view_data_loading;
    }
}
