/*
 * Gives a pager one QuizBodyFragment per quiz, passing each page its position together with the
 * shared context and both configs. FragmentStatePagerAdapter asks getItem for a page when it is
 * needed.
 */
package com.nd.hy.android.problem.patterns.view.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.extras.config.ProblemViewConfig;

public class QuizPagerAdapter extends FragmentStatePagerAdapter {
    private ProblemContext mProblemContext;
    private int mCount;

    private ProblemViewConfig mViewConfig;
    private ProblemDataConfig mDataConfig;

    public QuizPagerAdapter(FragmentManager fm, ProblemContext problemContext,
                            ProblemViewConfig viewConfig, ProblemDataConfig dataConfig) {
        super(fm);
        mProblemContext = problemContext;
        // 当前试题数量
        mCount = problemContext.getCurrentQuizCount();
        mViewConfig = viewConfig;
        mDataConfig = dataConfig;
    }

    @Override
    public Fragment getItem(int position) {
        return QuizBodyFragment.newInstance(position, mProblemContext, mViewConfig, mDataConfig);
    }

    @Override
    public int getCount() {
        return mCount;
    }
}
