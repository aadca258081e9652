/*
 * Builds an explicit Intent from a source Activity through chained setters and launches it. The
 * source comes from from or the constructor, the destination from to (or the older target),
 * optional extras from with, and thenFinish sets a flag. Each setter only stores a field, so
 * nothing starts until go or goForResult runs.
 */
package com.nd.hy.android.hermes.frame.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.util.Ln;

/**
 * <p>Title: Navigator</p>
 * <p>Description: 用于activity跳转的辅助类</p>
 */
public class Navigator {
	
	private Activity mActivity;
	private Class<?> mTarget;
	private Bundle mBundle;
	private boolean mWillFinish;
	
	public Navigator(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * @deprecated use {@link #to}
	 * */
	@Deprecated
	public Navigator target(Class<?> target) {
		mTarget = target;
		return this;
	}
	
	public static Navigator from(Activity activity) {
		return new Navigator(activity);
	}
	
	public Navigator to(Class<?> target) {
		this.mTarget = target;
		return this;
	}
	
	public Navigator with(Bundle bundle) {
		this.mBundle = bundle;
		return this;
	}
	
	public Navigator thenFinish() {
		this.mWillFinish = true;
		return this;
	}

	public void go() {
		go(false, 0);
	}
	
	public void goForResult(int requestCode) {
		go(true, requestCode);
	}

	public void go(boolean forResult, int requestCode) {
		// With no source or no destination, it logs and returns without starting or finishing
		// anything.
		if (mActivity == null || mTarget == null) {
			Ln.e("Navigator Fail", "Activity or Target is NULL!");
			return;
		}
		Intent intent = new Intent(mActivity, mTarget);
		if (null != mBundle) {
			intent.putExtras(mBundle);
		}
		if (forResult) {
			mActivity.startActivityForResult(intent, requestCode);
		} else {
			mActivity.startActivity(intent);
		}
		// Finishing runs only after the start call, so the new Activity is requested before the
		// caller closes.
		if (mWillFinish) {
			mActivity.finish();
		}
	}

}
