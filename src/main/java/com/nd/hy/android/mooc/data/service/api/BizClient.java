/*
 * Builds one Retrofit adapter for BizProtocol when the class loads and hands it out through the
 * enum singleton's getApi. Each request passes through a shared interceptor that adds a terminal
 * code header and, when a token exists, an accessToken query parameter. While the device is
 * offline, requests whose query holds offline=true are saved as OfflineRequest records, read from
 * Retrofit's RequestBuilder private fields by reflection.
 */
package com.nd.hy.android.mooc.data.service.api;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.hermes.frame.action.SimpleOperation;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.base.Config;
import com.nd.hy.android.mooc.data.model.OfflineRequest;
import com.squareup.okhttp.OkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.mime.FormUrlEncodedTypedOutput;

/**
 * 对接远程服务, 创建业务接口的枚举单例.
 * 
 */
public enum BizClient {

	INSTANCE;

	private static RequestInterceptor interceptor = new RequestInterceptor() {

		@Override
		public void intercept(RequestFacade requestFacade) {
			if (AndroidUtil.isTabletDevice()) {
				requestFacade.addHeader("terminalCode", "3002");
			} else {
				requestFacade.addHeader("terminalCode", "3001");
			}

			// The offline check runs before the token is added, so the saved query string does not
			// contain accessToken.
			if (!NetStateManager.onNet()) {
				BizClient.handleOfflineRequest(requestFacade);
			}
			String token = AuthProvider.INSTANCE.getUserAccessToken();
			if (token != null) {
				requestFacade.addQueryParam("accessToken", token);
			}

		}
	};

	private static BizProtocol api;

	/**
	 * 利用反射读取RequestBuilder私有成员用
	 */
	private static Class CLS_BUILDER;

	static{
		System.setProperty("http.keepAlive", "false");
		try {
			// If this lookup fails, CLS_BUILDER stays null, the class check in
			// handleOfflineRequest never matches, and nothing is saved offline.
			CLS_BUILDER = Class.forName("retrofit.RequestBuilder");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}


	static {

		// 创建接口对象
		if ( api == null ) {

			// Static initializers run in source order, so interceptor and CLS_BUILDER are already
			// set when the adapter is built here.
			RestAdapter restAdapter = new RestAdapter.Builder().

					setClient(new OkClient(new OkHttpClient()))

					.setEndpoint( Config.API_URL )
					.setLog( new Logger() )
					.setConverter(
							new JsonConverter( ObjectMapperUtils.getMapperInstance() ) )
					.setLogLevel( RestAdapter.LogLevel.NONE )
					.setRequestInterceptor( interceptor )
					.setErrorHandler(new BasicErrorHandler())
					.build();

			api = restAdapter.create( BizProtocol.class );

			// Loading BizClient also installs the error converter used by SimpleOperation.
			SimpleOperation.setConverter( new RetrofitErrConverter() );
		}
	}

	/**
	 * 离线请求存储
     */
	@SuppressWarnings("unchecked")
	private static void handleOfflineRequest(RequestInterceptor.RequestFacade requestFacade) {
		// Only a RequestBuilder has the private fields read below; any other facade type is
		// skipped.
		if (requestFacade.getClass().equals(CLS_BUILDER)) {
			StringBuilder queryParams = getField(CLS_BUILDER, requestFacade,"queryParams");
			String url_params = queryParams == null ? "" : queryParams.toString();

			//标记离线请求
			if (url_params.contains("offline=true"))
			{
				String apiUrl = getField(CLS_BUILDER, requestFacade, "apiUrl");
				String relativeUrl = getField(CLS_BUILDER, requestFacade,"relativeUrl");
				String requestMethod = getField(CLS_BUILDER, requestFacade,"requestMethod");
				List<Header> headers = getField(CLS_BUILDER, requestFacade,"headers");

				String url = apiUrl + (TextUtils.isEmpty(relativeUrl) ?  "" : relativeUrl);

				String userId = String.valueOf(AuthProvider.INSTANCE.getUserId());

				String mFormEncoded = null;
				try {
					// A body that is not form-encoded fails the cast, and a null one fails
					// writeTo; both are caught, leaving mFormEncoded null.
					FormUrlEncodedTypedOutput body = getField(CLS_BUILDER,requestFacade,"body");
					OutputStream baos =new ByteArrayOutputStream();
					body.writeTo(baos);
					mFormEncoded = baos.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}

				OfflineRequest offlineRequest = OfflineRequest.build(userId,url,url_params,requestMethod,headers,mFormEncoded);
				offlineRequest.save();
				Log.d("offline", offlineRequest.toString());
			}


		}
	}

	/**
	 * 获取成员变量
	 */
    @SuppressWarnings("unchecked")
    private static <T> T getField(Class cls, Object obj, String fieldName) {
        // Reads a declared field of cls, bypassing access checks; a missing or inaccessible field
        // prints the error and returns null. The unchecked cast to T is only checked where the
        // caller assigns the result.
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (T) field.get(obj);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

	public BizProtocol getApi() {
		return api;
	}

	/**
	 * 定义简单的接口日志输出.
	 */
	private static class Logger implements RestAdapter.Log {
		@Override
		public void log(String msg) {
			// The adapter's log level is NONE, so Retrofit sends no messages here.
			Log.d("mooc", msg);
		}
	}
	
}
