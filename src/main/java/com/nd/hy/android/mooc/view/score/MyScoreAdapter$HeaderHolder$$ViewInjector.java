/*
 * Finds the score header's nine views by id in the source and stores them in the holder. Value
 * labels and titles are cast to TextView, and the two count circles to FrameLayout. The dividers
 * stay plain views. reset nulls the same nine fields.
 */
package com.nd.hy.android.mooc.view.score;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class MyScoreAdapter$HeaderHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.score.MyScoreAdapter.HeaderHolder target, Object source) {
        View view;
        // Each lookup fails with the quoted field name if the header layout lacks the id, so every
        // id here must exist in it.
        view = finder.findRequiredView(source, R.id.tv_pass_rate_val, "field 'mTvPassRateVal'");
        target.mTvPassRateVal = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_makeup_val, "field 'mTvMakeupVal'");
        target.mTvMakeupVal = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_re_learn_val, "field 'mTvReLearnVal'");
        target.mTvReLearnVal = (TextView) view;
        view = finder.findRequiredView(source, R.id.fl_makeup, "field 'mFlMakeup'");
        target.mFlMakeup = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.fl_re_learn, "field 'mFlReLearn'");
        target.mFlReLearn = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.tv_re_learn_title, "field 'mTvReLearnTitle'");
        target.mTvReLearnTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_makeup_title, "field 'mTvMakeupTitle'");
        target.mTvMakeupTitle = (TextView) view;
        // The dividers need no cast because the adapter only toggles their visibility.
        view = finder.findRequiredView(source, R.id.view_divider_left, "field 'mViewDividerLeft'");
        target.mViewDividerLeft = view;
        view = finder.findRequiredView(source, R.id.view_divider_right, "field 'mViewDividerRight'");
        target.mViewDividerRight = view;
    }

    /**
     * Mirrors inject field for field; a field bound in one and missed in the other would keep a
     * stale view reference.
     */
    public static void reset(com.nd.hy.android.mooc.view.score.MyScoreAdapter.HeaderHolder target) {
        target.mTvPassRateVal = null;
        target.mTvMakeupVal = null;
        target.mTvReLearnVal = null;
        target.mFlMakeup = null;
        target.mFlReLearn = null;
        target.mTvReLearnTitle = null;
        target.mTvMakeupTitle = null;
        target.mViewDividerLeft = null;
        target.mViewDividerRight = null;
    }
}
