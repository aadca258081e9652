/*
 * Holds a single process-wide RequestManager bound to this service class. getRequestManager
 * creates it lazily through init on first use and returns the stored instance after that.
 */
package com.nd.hy.android.mooc.data.service.api;

import android.content.Context;

import com.nd.hy.android.hermes.frame.service.RequestManager;
import com.nd.hy.android.hermes.frame.service.RequestService;

/**
 * App远程服务管理类
 */
public class AppRequestService extends RequestService {

	private static RequestManager sRequestManager;

	/**
	 * 初始化RequestManager
	 */
	public synchronized static void init(Context ctx) {
		// Each call builds a new manager and replaces the stored one, so a second init discards
		// the earlier instance.
		sRequestManager = new AppRequestManager(ctx, AppRequestService.class);
	}

	/**
	 * 内部管理类
	 * 
	 */
	private static class AppRequestManager extends RequestManager {

		protected AppRequestManager(Context context,
				Class<? extends RequestService> requestService) {
			super(context, requestService);
		}

	}

	/**
	 * 获取RequestManager，未初始化时先初始化
	 */
	public static RequestManager getRequestManager(Context ctx) {
		if (sRequestManager == null) {
			AppRequestService.init(ctx);
		}
		return sRequestManager;
	}

}
