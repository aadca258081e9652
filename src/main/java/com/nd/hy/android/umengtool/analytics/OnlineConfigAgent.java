/*
 * Fetches Umeng online parameters and relays them. The constructor requests an update and
 * registers this object as the library's listener. onDataReceived logs the payload and forwards it
 * to one optional listener, and getConfigParams reads a single parameter by key. The PARAM_
 * constants are the parameter key names.
 */
package com.nd.hy.android.umengtool.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

public class OnlineConfigAgent implements UmengOnlineConfigureListener {
	public static final String PARAM_FORCE_UPDATE_MSG = "force_update_message";

	/**
	 * 强制更新的最低版本
	 */
	public static final String PARAM_FORCE_UPDATE_MIN_VERSION = "force_update_min_version";

	/**
	 * 公告类型
	 */
	public static final String PARAM_AFFICHE_TYPE = "affiche_type";

	/**
	 * 公告消息
	 */
	public static final String PARAM_AFFICHE_MSG = "affiche_message";

	/**
	 * 是否显示公告
	 */
	public static final String PARAM_AFFICHE_SHOW = "affiche_show";

	public static final String STATUS_OFF = "0";
	public static final String STATUS_ON = "1";

	private static OnlineConfigAgent intance = null;

	/**
	 * Lazily creates one shared agent; the context from the first call is kept, and contexts
	 * passed on later calls are ignored.
	 */
	public static OnlineConfigAgent getIntance(Context context) {
		if (intance == null) {
			intance = new OnlineConfigAgent(context);
		}

		return intance;
	}

	private Context mContext;

	private UmengOnlineConfigureListener mUmengOnlineConfigureListener;

	public OnlineConfigAgent(Context context) {
		mContext = context;
		MobclickAgent.setAutoLocation(true);
		// 调用在线参数
		MobclickAgent.updateOnlineConfig(context);
		MobclickAgent.setOnlineConfigureListener(this);
	}

	/**
	 * Repeats the constructor's fetch and listener registration with library debug mode turned on.
	 */
	public void initOnlineConfigAgent()

	{
		MobclickAgent.setDebugMode(true);

		MobclickAgent.updateOnlineConfig(mContext);

		MobclickAgent.setOnlineConfigureListener(this);
	}

	@Override
	public void onDataReceived(JSONObject jsonObject) {
		Log.e("DDDD", "online config=====" + (jsonObject == null ? "NULL" :
		jsonObject.toString()));

		// Only one forward listener is held; setting another replaces it, and null stops
		// forwarding.
		if (mUmengOnlineConfigureListener != null) {
			mUmengOnlineConfigureListener.onDataReceived(jsonObject);
		}
	}

	/**
	 * 设置在线参数监听器
	 * 
	 * @param umengOnlineConfigureListener
	 */
	public void setOnlineConfigureListener(
			UmengOnlineConfigureListener umengOnlineConfigureListener) {
		mUmengOnlineConfigureListener = umengOnlineConfigureListener;
	}

	/**
	 * 获取在线参数
	 * 
	 * @param key
	 *            关键字
	 */
	public String getConfigParams(String key) {
		// onResume is called on the stored context before reading, and the value comes from the
		// library's copy of the online parameters.
		MobclickAgent.onResume(mContext);
		return MobclickAgent.getConfigParams(mContext, key);
	}

}
