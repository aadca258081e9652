/*
 * Keeps the latest battery charge as a percentage by listening for the battery-changed broadcast
 * through one shared receiver instance. Callers start it with a Context, read getBatteryPercent at
 * any time, and stop it with the same Context. Until a broadcast arrives, the value is 0.
 */
package com.nd.hy.android.error.log.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BatteryMonitor extends BroadcastReceiver {

	private static BatteryMonitor sBatteryMonitor;

	private float batteryPercent;
	/**
	 * Guards against registering the same receiver twice when start is called again.
	 */
	private boolean isMonitorStart; // 是否启动监听

	public static BatteryMonitor getInstance() {
		if (sBatteryMonitor == null) {
			sBatteryMonitor = new BatteryMonitor();
		}
		return sBatteryMonitor;
	}

	private BatteryMonitor() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 0);
			// Float math keeps the fraction: level 44 on scale 50 gives 88.0.
			batteryPercent = level * 100.0f / scale;
		}
	}

	/**
	 * 启动监听
	 *
	 * @param context
	 */
	public void startMonitior(Context context) {
		if (!isMonitorStart) {
			IntentFilter filter = new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED);
			try {
				context.registerReceiver(this, filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			isMonitorStart = true;
		}
	}

	/**
	 * 停止监听
	 *
	 * @param context
	 */
	public void stopMonitior(Context context) {
		isMonitorStart = false;
		try {
			// Unregistering a receiver that is not registered throws, and the catch absorbs it, so
			// stop may be called more than once.
			context.unregisterReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public float getBatteryPercent() {
		return batteryPercent;
	}

}
