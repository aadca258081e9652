/*
 * Binds the progress dialog's tip text, root view and progress bar by id through the finder and
 * casts them to their field types. reset nulls the same three fields.
 */
package com.nd.hy.android.mooc.view.course.my;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class IndeterminateProgressDialog$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.course.my.IndeterminateProgressDialog target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
		target.mTvTip = (TextView) view;
		view = finder.findRequiredView(source, R.id.root, "field 'mViewRoot'");
		target.mViewRoot = view;
		view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
		target.mProgressBar = (ProgressBar) view;
	}

	public static void reset(com.nd.hy.android.mooc.view.course.my.IndeterminateProgressDialog target)
	{
		target.mTvTip = null;
		target.mViewRoot = null;
		target.mProgressBar = null;
	}
}
