/*
 * Gathers network facts for error reports: DNS server and IP from a remote lookup, the carrier
 * from the SIM, and the current connection type. init starts the lookup on a new thread and caches
 * the carrier. The response is parsed into the dns and ip fields, which the getters return and
 * which stay null until a reply has been parsed. If the lookup returns no body, isDnsPending is
 * set, and once startMonitior has registered the receiver, the next connectivity broadcast retries
 * the lookup.
 */
package com.nd.hy.android.error.log.monitor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nd.hy.android.error.log.model.NetworkType;
import com.nd.hy.android.error.log.util.HttpUtil;
import com.nd.hy.android.error.log.util.NetworkUtil;
import com.nd.hy.android.error.log.util.SimUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NetMonitor extends BroadcastReceiver {

	private static NetMonitor sNetMonitor;

	private String dns;//dns
	private String ip;//ip
	private String netwroktype;
	private String carrier;
	private boolean isMonitorStart; // 是否启动监听
	/**
	 * Volatile because the request thread writes it and onReceive reads it on the thread that
	 * delivers the broadcast.
	 */
	private volatile boolean isDnsPending; // dns 请求失败,等待网络变化后重新请求


	public static NetMonitor getInstance() {
		if (sNetMonitor == null) {
			sNetMonitor = new NetMonitor();
		}
		return sNetMonitor;
	}

	private NetMonitor() {

	}

	public void init(Activity context) {
		requestDns();
		carrier = SimUtil.getCarrier(context);
	}

	private void requestDns() {
		String urlDns = buildCcihUrlForDns();
		// No observeOn is given, so the HTTP get and the subscriber both run on the new thread,
		// and dns and ip are written there.
		Observable.just(urlDns)
				.subscribeOn(Schedulers.newThread())
				.map(new Func1<String, String>() {
					@Override
					public String call(String url) {
						String body = HttpUtil.getInstance().get(url);
						return body;
					}
				})
				.subscribe(new Action1<String>() {
					@Override
					public void call(String rpb) {
						// A null body leaves dns and ip as they were and arms a single retry for
						// the next connectivity change.
						if (rpb != null) {
							parserResponse(rpb);
						} else {
							//网络变化后重新请求dns
							isDnsPending = true;
						}
					}
				});
	}

	/*
	从返回的 JSON 中读取 dns 和 ip
	 */
	public void parserResponse(String rpb) {
		try {
			// Malformed JSON is caught below and leaves both fields untouched.
			JSONObject jsonObject = new JSONObject(rpb);
			// optString returns an empty string for a missing key, so a reply without dns or ip
			// overwrites any older value with "".
			dns = jsonObject.optString("dns");
			ip = jsonObject.optString("ip");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds a lookup URL whose host label is four random lowercase letters followed by the
	 * current time in milliseconds, e.g. "kqza" plus that number. The same label serves as the
	 * subdomain and as the randhost query value.
	 */
	public String buildCcihUrlForDns() {
		StringBuilder urlBuilder = new StringBuilder();

		/* 随机长度为四的字符串 */
		String rendRon = "";
		String baseRand = "";
		char base = "a".charAt(0);
		long second = new Date().getTime();
		for (int i = 0; i < 4; i++) {
			// The floor of a value in [0,26) gives 0..25, so base plus number stays within a..z.
			int number = (int) Math.floor(Math.random() * 26);
			char baseNum = (char) (base + number);
			baseRand = String.valueOf(baseNum);
			rendRon += baseRand;
		}
		rendRon += second;
		urlBuilder.append("http://")
				.append(rendRon)
				.append(".trace.term.chinacache.com/getdns.php?randhost=")
				.append(rendRon)
				.append(".trace.term.chinacache.com");
		return urlBuilder.toString();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			// The flag is cleared before the request, so one broadcast triggers at most one retry;
			// a failed retry sets it again for the next change.
			if (isDnsPending) {
				isDnsPending = false;
				requestDns();
			}
		}
	}

	public void startMonitior(Context context) {
		if (!isMonitorStart) {
			IntentFilter filter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			try {
				context.registerReceiver(this, filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			isMonitorStart = true;
		}
	}

	public void stopMonitior(Context context) {
		isMonitorStart = false;
		try {
			context.unregisterReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取网络连接类型
	 */
	public String getNewWorkType(Activity context) {
		// Anything other than mobile or wifi, including TypeUnknown and TypeNotConnect, is
		// reported as none.
		String newWorkType = "none";
		NetworkType networkType = NetworkUtil.getConnectivityStatus(context);
		if (networkType == NetworkType.TypeMobile) {
			newWorkType = "mobile";
		} else if (networkType == NetworkType.TypeWifi) {
			newWorkType = "wifi";
		}
		return newWorkType;
	}

	/**
	 * 获取运营商
	 */
	public String getCarrier(Activity context) {
		// Returns the value cached by init and ignores the argument; it is null if init has not
		// run.
		return carrier;
	}

	public String getDns(){
		return dns;
	}

	public String getIp(){
		return ip;
	}

}
