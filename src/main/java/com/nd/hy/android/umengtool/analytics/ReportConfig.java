/*
 * Holds the global switches that the report agents read before sending or logging. At startup it
 * refreshes them from the app's manifest meta-data and debuggable flag.
 */
package com.nd.hy.android.umengtool.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * 日志上报配置
 */

public class ReportConfig {
	public static boolean ERROR_REPORT_MODE = true;
	public static boolean DEBUG_REPORT_MODE = false;
	// 根据实际需求决定是否本地输出
	public static boolean LOCAL_DEBUG_REPORT_MODE = true;
	public static boolean ANALYTICS_REPORT_MODE = true;

	/**
	 * 从Manifest文件中获取最新的配置情况
	 * @param context
	 */
	public static void initReportConfigOnStart(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			// Local logging follows the build: on for debuggable apps, off otherwise.
			LOCAL_DEBUG_REPORT_MODE = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

			// Bundle.getBoolean yields false for an absent key, so a missing entry turns that
			// report mode off.
			DEBUG_REPORT_MODE = info.metaData.getBoolean("debugInfo");

			ERROR_REPORT_MODE = info.metaData.getBoolean("errorReport");

			ANALYTICS_REPORT_MODE = info.metaData.getBoolean("analyticsReport");
		} catch (PackageManager.NameNotFoundException ex) {
			Log.e("ReportConfig", "initReportConfigOnStart error");
			// If the package cannot be found, the field defaults are restored.
			ERROR_REPORT_MODE = true;
			DEBUG_REPORT_MODE = false;
			LOCAL_DEBUG_REPORT_MODE = true;
			ANALYTICS_REPORT_MODE = true;

		}
		
		// Runs on both paths so the library's debug output matches the final local flag.
		MobclickAgent.setDebugMode(LOCAL_DEBUG_REPORT_MODE);
	}

	/**
	 * 设置切换前后台session生命周期
	 * @param millisecond 毫秒
	 */
	public static void setSessionContinueMillis(long millisecond) {
		MobclickAgent.setSessionContinueMillis(millisecond);
	}
}
