/*
 * Finds the four text views of one score row by id in the source and stores them in the
 * ItemHolder, failing with the field name if an id is missing; reset clears the same four fields.
 */
package com.nd.hy.android.mooc.view.score;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class MyScoreAdapter$ItemHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.score.MyScoreAdapter.ItemHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_subject_name, "field 'mTvSubjectName'");
        target.mTvSubjectName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
        target.mTvDate = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
        target.mTvScore = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_credit, "field 'mTvCredit'");
        target.mTvCredit = (TextView) view;
    }

    /**
     * Drops the view references so the holder no longer keeps the row's views.
     */
    public static void reset(com.nd.hy.android.mooc.view.score.MyScoreAdapter.ItemHolder target) {
        target.mTvSubjectName = null;
        target.mTvDate = null;
        target.mTvScore = null;
        target.mTvCredit = null;
    }
}
