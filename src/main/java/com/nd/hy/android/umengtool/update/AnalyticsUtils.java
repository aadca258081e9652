/*
 * Keeps a weak handle on the last toast so that each new message replaces it instead of queueing
 * behind it.
 */
package com.nd.hy.android.umengtool.update;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class AnalyticsUtils {
	/**
	 * Weak so an old toast and its context can still be collected.
	 */
	private static WeakReference<Toast> lastRef;

	// Cancels the previously shown toast before showing the new one
	public static void showToast(Context ctx, int res){
		Toast last = null;
		if(lastRef != null){
			last = lastRef.get();
			if(last != null)
				last.cancel();
		}
		last = Toast.makeText(ctx, res, 2000);
		last.show();
		lastRef = new WeakReference<Toast>(last);
	}
}
