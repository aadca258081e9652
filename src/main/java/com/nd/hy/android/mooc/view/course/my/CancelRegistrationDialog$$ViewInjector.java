/*
 * Binds the cancel-registration dialog's three view fields to views found by resource id in the
 * given source, using ButterKnife's finder for required views, and clears those fields again in
 * reset.
 */
package com.nd.hy.android.mooc.view.course.my;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class CancelRegistrationDialog$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.course.my.CancelRegistrationDialog target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_cancel_registration, "field 'mTvCancelRegistration'");
		target.mTvCancelRegistration = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel'");
		target.mTvCancel = (TextView) view;
		view = finder.findRequiredView(source, R.id.root, "field 'mViewRoot'");
		target.mViewRoot = view;
	}

	/**
	 * Nulls every bound field so the dialog stops holding references to views from a layout that
	 * is gone.
	 */
	public static void reset(com.nd.hy.android.mooc.view.course.my.CancelRegistrationDialog target) {
		target.mTvCancelRegistration = null;
		target.mTvCancel = null;
		target.mViewRoot = null;
	}
}
