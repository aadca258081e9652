package com.nd.hy.android.mooc.view.resource.exercise.prepare;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nd.hy.android.mooc.R;

/**
 * Inject View
 * Power by butterknife
 * Do not edit it
 */
public class  MiniExercisePrepareFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final MiniExercisePrepareFragment target, Object source) {
		BaseExercisePrepareFragment$$ViewInjector.inject(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.rl_nodo, "field 'mRlNodo'");
		target.mRlNodo = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.rl_continue, "field 'mRlContinue'");
		target.mRlContinue = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.rl_check, "field 'mRlCheck'");
		target.mRlCheck = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			}
		);
		view = finder.findRequiredView(source, R.id.iv_full_screen, "method 'onClick'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			}
		);
	}

	public static void reset(MiniExercisePrepareFragment target) {
		BaseExercisePrepareFragment$$ViewInjector.reset(target);

		target.mRlNodo = null;
		target.mRlContinue = null;
		target.mRlCheck = null;
	}
}
