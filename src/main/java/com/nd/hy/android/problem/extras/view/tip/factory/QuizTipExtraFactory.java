/*
 * Supplies tip components for a single-question page. Only the error tip honours a class from the
 * view configuration, created through HomeTipExtraFactory.newExtra. The empty and loading tips are
 * always the built-in defaults, so configured classes for those two kinds have no effect here.
 */
package com.nd.hy.android.problem.extras.view.tip.factory;

import com.nd.hy.android.problem.extras.config.ProblemViewConfig;
import com.nd.hy.android.problem.extras.view.tip.ProblemEmptyExtra;
import com.nd.hy.android.problem.extras.view.tip.ProblemErrorExtra;
import com.nd.hy.android.problem.extras.view.tip.ProblemLoadingExtra;
import com.nd.hy.android.problem.extras.view.widget.ProblemExtra;

/**
 * 单道题目页面的提示组件工厂：题目加载中、无题目、题目加载失败
 * <p/>
 * 错误提示优先使用视图配置中的组件；加载与空提示只在题目区域内显示，使用默认组件
 */
public class QuizTipExtraFactory extends TipExtraFactory {

    private final ProblemViewConfig mViewConfig;

    public QuizTipExtraFactory(ProblemViewConfig viewConfig) {
        mViewConfig = viewConfig;
    }

    @Override
    public ProblemExtra getErrorExtra() {
        // A null configuration, or one without an error class, falls back to the default error
        // tip, the same as the home factory.
        return mViewConfig != null && mViewConfig.getErrorExtraClass() != null
                ? HomeTipExtraFactory.newExtra(mViewConfig.getErrorExtraClass()) : new ProblemErrorExtra();
    }

    @Override
    public ProblemExtra getEmptyExtra() {
        return new ProblemEmptyExtra();
    }

    @Override
    public ProblemExtra getLoadingExtra() {
        return new ProblemLoadingExtra();
    }
}
