/*
 * Tip component shown when there is no question data. On creation it sets its content from
 * getLayoutId, so a subclass can show another layout by overriding that one method.
 */
package com.nd.hy.android.problem.extras.view.tip;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.nd.hy.android.problem.extras.R;
import com.nd.hy.android.problem.extras.view.widget.ProblemExtra;

/**
 * 无题目数据提示
 */
public class ProblemEmptyExtra extends ProblemExtra {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hy_pbm_view_data_empty;
    }
}
