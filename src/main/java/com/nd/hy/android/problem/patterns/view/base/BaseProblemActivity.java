/*
 * Base activity for the problem screens: it detects a tablet, sets up screen rotation through
 * RotationHelper, runs beforeCreate, sets the subclass layout, then runs afterCreate, and stops
 * the rotation observer on destroy.
 */
package com.nd.hy.android.problem.patterns.view.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.problem.extras.utils.ProblemThemeManager;
import com.nd.hy.android.problem.patterns.view.helper.RotationHelper;

public abstract class BaseProblemActivity extends AppCompatActivity {

    protected boolean mTablet;
    private RotationHelper mRotationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AndroidUtil.isTabletDevice(this)){
            mTablet = true;
        }

        // The first argument is always true here, so phones are fixed to portrait and only tablets
        // get a settings observer.
        mRotationHelper = new RotationHelper(true,mTablet,this,new Handler());
        mRotationHelper.startObserver();
        // beforeCreate runs before setContentView, so the theme is applied before the layout is
        // inflated.
        beforeCreate(savedInstanceState);

        setContentView(getLayoutId());
        // afterCreate runs after the layout is set, so subclasses can look up its views there.
        afterCreate(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected void beforeCreate(Bundle savedInstanceState) {
        ProblemThemeManager.applyTheme(this);
    }

    /**
     * 所有变量初始化工作在此方法中进行
     *
     * @param savedInstanceState
     */
    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRotationHelper == null){
            return;
        }
        mRotationHelper.stopObserver();
    }
}
