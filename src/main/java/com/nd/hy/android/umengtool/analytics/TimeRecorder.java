/*
 * Measures how long an operation takes from onEventBegin to onEventEnd. Start times are kept in a
 * shared static map keyed by event name, with '/' turned into '_', and the elapsed milliseconds
 * are reported to MobclickAgent.
 */
package com.nd.hy.android.umengtool.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 为了性能优化，用户的体验流畅度和等待时间是取决于产品体验的一个重要因素。那么，要给出这个参考我们需要量化用户等待这个动作所花费的时间。
 * 
 *         当用户点击一个操作按钮，到系统将对应的操作结果呈现给用户的这个过程所花费的时间，我们认为是用户的等待时间。
 * 
 */
public class TimeRecorder {
	private static final boolean IS_MONITOR_MODE = false;

	static HashMap<String, Long> timeMap = new HashMap<String, Long>();

	private static TimeRecorder instance;

	public TimeRecorder getInstance() {
		if (instance == null) {
			return new TimeRecorder();
		} else {
			return instance;
		}
	}

	private TimeRecorder() {

	}

	/**
	 * eventname标识对应页面
	 * 
	 */
	public static void onEventBegin(String eventname) {
		eventname = eventname.replace('/', '_');
		timeMap.put(eventname, System.currentTimeMillis());
	}

	/**
	 * eventname标识对应页面
	 * 
	 */

	public static void onEventEnd(Context context, String eventname) {
		eventname = eventname.replace('/', '_');
		long endTime = System.currentTimeMillis();
		long beginTime = timeMap.containsKey(eventname) ? timeMap.get(eventname) : 0;
		long duration = endTime - beginTime;

		// With no recorded start, beginTime is 0 and duration equals endTime, so nothing is sent;
		// a start at 1000 and an end at 1250 sends 250.
		if (duration > 0 && duration != endTime && !IS_MONITOR_MODE) {
			MobclickAgent.onEventDuration(context, eventname, duration);
		}
	}
}
