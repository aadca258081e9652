/*
 * Sends a duration event to MobclickAgent only while ReportConfig.DEBUG_REPORT_MODE is on, which
 * it is not by default; a local log follows when LOCAL_DEBUG_REPORT_MODE is also on.
 */
package com.nd.hy.android.umengtool.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * dbg处理
 * 
 */

public class DebugReportAgent {

	public static void accessTimeDuration(Context context,String event_id,String label,long duration){
		if (ReportConfig.DEBUG_REPORT_MODE) {
			MobclickAgent.onEventDuration(context, event_id, label, duration);
			if (ReportConfig.LOCAL_DEBUG_REPORT_MODE) {
				Log.d("Analytics", "onEventDuration " + event_id + "," + label
						+ "," + duration);
			}
		}
	}

}
