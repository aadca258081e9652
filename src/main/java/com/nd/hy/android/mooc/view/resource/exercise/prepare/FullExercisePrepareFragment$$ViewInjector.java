package com.nd.hy.android.mooc.view.resource.exercise.prepare;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

/**
 * Inject View
 * Power by butterknife
 * Do not edit it
 */
public class  FullExercisePrepareFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final FullExercisePrepareFragment target, Object source) {
		BaseExercisePrepareFragment$$ViewInjector.inject(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
		target.mIvBack = (ImageView) view;
		view = finder.findRequiredView(source, R.id.tv_question, "field 'mTvQuestion'");
		target.mTvQuestion = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_note, "field 'mTvNote'");
		target.mTvNote = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_catalog, "field 'mTvCatalog'");
		target.mTvCatalog = (TextView) view;
		view = finder.findRequiredView(source, R.id.rl_title, "field 'mRlTitle'");
		target.mRlTitle = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
		target.mRlRoot = view;
		view = finder.findRequiredView(source, R.id.rl_state, "field 'mRlState'");
		target.mRlState = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.rpb_best_result, "field 'mRpbBestResult'");
		target.mRpbBestResult = view;
		view = finder.findRequiredView(source, R.id.mask, "field 'mMask'");
		target.mMask = view;
	}

	public static void reset(FullExercisePrepareFragment target) {
		BaseExercisePrepareFragment$$ViewInjector.reset(target);

		target.mIvBack = null;
		target.mTvQuestion = null;
		target.mTvNote = null;
		target.mTvCatalog = null;
		target.mRlTitle = null;
		target.mRlRoot = null;
		target.mRlState = null;
		target.mRpbBestResult = null;
		target.mMask = null;
	}
}
