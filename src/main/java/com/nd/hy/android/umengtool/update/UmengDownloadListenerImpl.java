/*
 * Reacts to update download events by showing toasts on the given activity and, when a download
 * ends with result 1, asking UmengUpdateFacade to install the downloaded file.
 */
package com.nd.hy.android.umengtool.update;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.update.UmengDownloadListener;

import java.io.File;

public class UmengDownloadListenerImpl implements UmengDownloadListener {
	
	private Activity activity;

	public UmengDownloadListenerImpl(Activity activity){
		this.activity = activity;
	}
	@Override
	public void OnDownloadStart() {
		Toast.makeText(activity, R.string.umeng_common_start_download_notification, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnDownloadUpdate(int progress) {
	}

	@Override
	public void OnDownloadEnd(int result, String file) {
		switch (result) {
		// Only result 1 is handled; every other result passes silently, with no toast.
		case 1:
			Toast.makeText(activity, R.string.umeng_common_patch_finish, Toast.LENGTH_SHORT).show();
			File myFile = new File(file);
			UmengUpdateFacade.getInstance(activity).startInstall(myFile);
			break;
		default:
			break;
		}
	}
}
