/*
 * Base for quiz dialogs that locks the host activity to portrait while a dialog is shown, unless
 * the device is a tablet in landscape, and restores the earlier orientation on dismiss. The saved
 * orientation and the host activity are static, so all open instances share them.
 */
package com.nd.hy.android.mooc.common.asknote;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.mooc.common.base.BaseDialogFragment;

public abstract class QuizBaseDialogFragment extends BaseDialogFragment {

	protected static int iScreenOpientation;
	protected static Activity parent;
	protected LayoutInflater mInflater;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A non-null parent means an earlier dialog has not been dismissed yet. Only the first
		// dialog saves the orientation, so a nested dialog does not record the forced portrait as
		// the one to restore.
		boolean alreadySaved = parent != null;
		parent = getActivity();

		if(!AndroidUtil.isTabletDevice(getActivity()) || !AndroidUtil.isLandscapeOrientation(getActivity()))
		{
			if (parent != null) {
				if (!alreadySaved) {
					iScreenOpientation = parent.getRequestedOrientation();
				}
				parent.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if(parent != null)  
		{
			if(!AndroidUtil.isTabletDevice(getActivity()) || !AndroidUtil.isLandscapeOrientation(getActivity()))
			{
				parent.setRequestedOrientation(iScreenOpientation);
			}
			// Clearing parent lets the next dialog save a fresh orientation.
			parent = null;
		}
	}
}
