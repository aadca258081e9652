/*
 * Supplies the error, empty and loading tip components for the home screen. For each kind it
 * checks the view configuration: if the configuration is non-null and names a class for that kind,
 * a new instance of that class is made by reflection. Otherwise the built-in default component is
 * created. Every call returns a new component.
 */
package com.nd.hy.android.problem.extras.view.tip.factory;

import com.nd.hy.android.problem.extras.config.ProblemViewConfig;
import com.nd.hy.android.problem.extras.view.tip.ProblemEmptyExtra;
import com.nd.hy.android.problem.extras.view.tip.ProblemErrorExtra;
import com.nd.hy.android.problem.extras.view.tip.ProblemLoadingExtra;
import com.nd.hy.android.problem.extras.view.widget.ProblemExtra;

/**
 * 题库主界面的提示组件工厂：优先使用视图配置中的组件，未配置时使用默认组件
 */
public class HomeTipExtraFactory extends TipExtraFactory {

    private final ProblemViewConfig mViewConfig;

    public HomeTipExtraFactory(ProblemViewConfig viewConfig) {
        mViewConfig = viewConfig;
    }

    @Override
    public ProblemExtra getErrorExtra() {
        return mViewConfig != null && mViewConfig.getErrorExtraClass() != null
                ? newExtra(mViewConfig.getErrorExtraClass()) : new ProblemErrorExtra();
    }

    @Override
    public ProblemExtra getEmptyExtra() {
        return mViewConfig != null && mViewConfig.getEmptyExtraClass() != null
                ? newExtra(mViewConfig.getEmptyExtraClass()) : new ProblemEmptyExtra();
    }

    @Override
    public ProblemExtra getLoadingExtra() {
        return mViewConfig != null && mViewConfig.getLoadingExtraClass() != null
                ? newExtra(mViewConfig.getLoadingExtraClass()) : new ProblemLoadingExtra();
    }

    /**
     * Shared with QuizTipExtraFactory. The class needs a no-argument constructor the caller can
     * access, and reflection failures become IllegalArgumentException with the cause attached.
     */
    static ProblemExtra newExtra(Class<? extends ProblemExtra> extraClass) {
        try {
            return extraClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("can not create extra: " + extraClass, e);
        }
    }
}
