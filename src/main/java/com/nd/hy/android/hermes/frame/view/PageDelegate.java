/*
 * Lifecycle helper for an Activity or Fragment host. It restores and saves the host's fields
 * through RestoreUtil, and runs the creation callback once the application reports ready, either
 * at once or on the global ready event. It also keeps an LRU cache from posted Requests to their
 * RequestCallbacks, so results that arrive while the page is paused or recreated still reach the
 * right callback. The host must call onCreate, afterCreate, onStart, onResume, onPause, onSave and
 * onStop in lifecycle order. The RequestListener methods are where results come back from
 * RequestManager.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.v4.util.LruCache;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.hermes.frame.HermesApp;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.ActionHandler;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.exception.CustomRequestException;
import com.nd.hy.android.hermes.frame.service.RequestManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>Title: PageDelegate.java</p>
 * <p>Description: Activity及Fragment的代理类，需配合RequestManager使用</p>
 */
public class PageDelegate implements RequestManager.RequestListener {

	/**
	 * Bundle key under which the cached Requests are saved as a parcelable list; the list's order
	 * matches the callback-class list saved under the next key.
	 */
	private static final String SAVED_STATE_REQUEST_LIST = "savedStateRequestList";
	private static final String SAVED_STATE_REQUEST_CALLBACK_LIST = "savedStateRequestCallbackList";
	/**
	 * Read only by the constructor, so changing it affects delegates created afterwards, not
	 * existing caches.
	 */
	public static int sRequestCacheSize = 10;

	/**
	 * Shared by every PageDelegate; ids start at 1 and rise by one per call.
	 */
	private static final AtomicInteger LOADER_COUNTER = new AtomicInteger();

	/**
	 * Set once the creation callback has run, so the ready-event path does not run it a second
	 * time.
	 */
	private boolean mHasCallCreate = false;
	private EventReceiver mEventReceiver;

	/** 调用的页面Activity/Fragment */
	private Object host;
	/** 回调 */
	protected ICallback<Bundle> mCallback;
	/** 缓存 */
	protected LruCache<Request, RequestCallback> mRequestCache;

	public PageDelegate(Object host, ICallback<Bundle> callback) {
		this.host = host;
		mCallback = callback;
		// Holds at most the capacity read here (10 by default); once an eleventh request is
		// posted, the least recently used entry is dropped and its callback never fires through
		// this delegate.
		mRequestCache = new LruCache<Request, RequestCallback>(
				sRequestCacheSize);
	}

	public static void setDefaultRequestCacheSize(int size) {
		sRequestCacheSize = size;
	}

	protected int getRequestCacheSize() {
		return sRequestCacheSize;
	}

	public Object getHost() {
		return host;
	}

	public void onCreate(Bundle savedInstanceState) {
		// 恢复属性
		RestoreUtil.loadState(savedInstanceState, host);
		// 恢复请求缓存
		onLoadRequestCache(savedInstanceState);
	}

	public void afterCreate(Bundle savedInstanceState) {
		// The assignment records readiness: if the app is ready, the callback runs now; otherwise
		// it waits for the ready event.
		if (mHasCallCreate = HermesApp.isReady()) {
			mCallback.callback(savedInstanceState);
		} else {
			registerReadyEvent(savedInstanceState);
		}
	}

	private void registerReadyEvent(final Bundle savedInstanceState) {
		// 注册全局就绪事件
		if (!mHasCallCreate) {
			// The receiver unregisters itself after the first event; it is also kept in a field so
			// that onStop can unregister it if the event never arrived.
			mEventReceiver = new EventReceiver<Object>() {
				@Override
				public void onEvent(String eventName, Object data) {
					onApplicationIsReady(savedInstanceState);
					EventBus.unregisterReceiver(this);
				}
			};
			EventBus.registerReceiver(mEventReceiver,
					"sGlobalEventApplicationIsReady");
		}

	}
	
	private void onApplicationIsReady(Bundle savedInstanceState) {
		if (!mHasCallCreate) {
			mCallback.callback(savedInstanceState);
			mHasCallCreate = true;
		}
	}

	private void onLoadRequestCache(Bundle savedInstanceState) {
		// Cleared first so that the cache holds exactly the restored pairs.
		mRequestCache.evictAll();
		if (savedInstanceState != null) {
			List<Request> requestList = savedInstanceState
					.getParcelableArrayList(SAVED_STATE_REQUEST_LIST);
			try {
				List<RequestCallback> requestCallbackClassList = loadRequestCallbackList(savedInstanceState);

				// Requests and callbacks are paired by index, so any null list or length mismatch
				// leaves the cache empty rather than pairing requests with the wrong callbacks.
				if (requestList != null && requestCallbackClassList != null
						&& requestList.size() == requestCallbackClassList.size()) {
					int requestSize = requestList.size();
					for (int i = 0; i < requestSize; i++) {
						Request request = requestList.get(i);
						RequestCallback requestCallback = requestCallbackClassList
								.get(i);
						mRequestCache.put(request, requestCallback);
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
	}

	private void onSaveRequestCache(Bundle outState) {
		ArrayList<Request> requestList = new ArrayList<Request>();
		List<RequestCallback> requestCallbackClassList = new ArrayList<RequestCallback>();
		// The snapshot is a copy, so walking it cannot be disturbed by later changes to the cache.
		LinkedHashMap<Request, RequestCallback> cacheData = (LinkedHashMap<Request, RequestCallback>) mRequestCache
				.snapshot();
		Set<Map.Entry<Request, RequestCallback>> datas = cacheData.entrySet();
		for (Map.Entry<Request, RequestCallback> dataItem : datas) {
			Request request = dataItem.getKey();
			RequestCallback requestCallback = dataItem.getValue();
			requestList.add(request);
			requestCallbackClassList.add(requestCallback);
		}
		outState.putParcelableArrayList(SAVED_STATE_REQUEST_LIST, requestList);
		// Only callback classes are saved, not instances: a cache of {r1→an A, r2→a B} becomes
		// [r1, r2] plus [A.class, B.class].
		saveRequestCallbackClazz(outState, requestCallbackClassList);
	}

	private void saveRequestCallbackClazz(Bundle outState,
			List<RequestCallback> requestCallbackClazzList) {
		if (requestCallbackClazzList != null) {
			ArrayList<Class<? extends RequestCallback>> clazz = new ArrayList<Class<? extends RequestCallback>>(
					requestCallbackClazzList.size());
			for (RequestCallback requestCallback : requestCallbackClazzList) {
				if (requestCallback != null) {
					Class<? extends RequestCallback> aClass = requestCallback
							.getClass();
					clazz.add(aClass);
				}
			}
			outState.putSerializable(SAVED_STATE_REQUEST_CALLBACK_LIST, clazz);
		}

	}

	/**
	 * Rebuilds each callback with newInstance, so each callback class needs an accessible
	 * no-argument constructor, and any state held in the old instance is lost.
	 */
	private ArrayList<RequestCallback> loadRequestCallbackList(
			Bundle savedInstanceState) throws IllegalAccessException,
			InstantiationException {
		ArrayList<RequestCallback> requestCallbackClassList;
		if (savedInstanceState == null) {
			requestCallbackClassList = new ArrayList<RequestCallback>();
		} else {
			requestCallbackClassList = new ArrayList<RequestCallback>();
			ArrayList serializable = (ArrayList) savedInstanceState
					.getSerializable(SAVED_STATE_REQUEST_CALLBACK_LIST);
			for (Object clazz : serializable) {
				Class<? extends RequestCallback> classInstance = (Class<? extends RequestCallback>) clazz;
				Object o = classInstance.newInstance();
				requestCallbackClassList.add((RequestCallback) o);
			}
		}
		return requestCallbackClassList;
	}

	public static int generateLoaderId() {
		return LOADER_COUNTER.addAndGet(1);
	}

	public void onStart() {
		// 注册事件
		EventBus.registerAnnotatedReceiver(host);
	}

	/**
	 * The loop walks a snapshot, so removing entries inside it is allowed. Requests still running
	 * get this delegate re-attached as their listener; finished ones have their stored result
	 * delivered to this delegate and are dropped from the cache.
	 */
	public void onResume() {
		// 重新挂上仍在进行的请求，已完成的请求直接回调缓存结果
		Map<Request, RequestCallback> cacheItems = mRequestCache.snapshot();
		Set<Map.Entry<Request, RequestCallback>> entrySet = cacheItems.entrySet();
		RequestManager requestManager = getRequestManager();
		for (Map.Entry<Request, RequestCallback> entry : entrySet) {
			Request request = entry.getKey();
			if (requestManager.isRequestInProgress(request)) {
				requestManager.addRequestListener(this, request);
			} else {
				requestManager.callListenerWithCachedData(this, request);
				mRequestCache.remove(request);
			}
		}
	}

	public void onPause() {
		// Detaches from RequestManager only when requests are cached; onResume re-attaches the
		// ones still in progress.
		if (mRequestCache.size() > 0) {
			getRequestManager().removeRequestListener(this);
		}
	}

	public void onSave(Bundle outState) {
		// 保存属性
		RestoreUtil.saveState(outState, host);
		// 保存缓存的请求
		onSaveRequestCache(outState);
	}

	/**
	 * Also unregisters a ready-event receiver that never fired, besides the host's annotated
	 * receivers.
	 */
	public void onStop() {
		if (mEventReceiver != null) {
			EventBus.unregisterReceiver(mEventReceiver);
		}
		// 取消注册的事件
		EventBus.unregisterAnnotatedReceiver(host);
	}

	public <Result extends Serializable> void postAction(
			Action<Result> action, RequestCallback<Result> callback) {
		// The returned Request becomes the cache key, which is how the listener methods below find
		// this callback.
		Request request = ActionHandler.INSTANCE.postAction(action, this);
		mRequestCache.put(request, callback);
	}

	protected RequestManager getRequestManager() {
		return ActionHandler.INSTANCE.getRequestManager();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		// 处理数据恢复后，异步返回的情况
		RequestCallback callback = mRequestCache.get(request);
		mRequestCache.remove(request);
		if (null != callback) {
			// The payload is read from "bundle-result"; without that key, onSuccess gets null.
			if(resultData.containsKey("bundle-result")){
				callback.onSuccess(resultData
						.getSerializable("bundle-result"));
			}else{
				callback.onSuccess(null);
			}
		}
	}

	@Override
	public void onRequestConnectionError(Request request, int statusCode) {
		// 处理数据恢复后，异步返回的情况
		RequestCallback callback = mRequestCache.get(request);
		mRequestCache.remove(request);
		if (null != callback) {
			callback.onFail(RequestCallback.ErrorTypeEnum.CONNECTION);
		}
	}

	@Override
	public void onRequestDataError(Request request) {
		// 处理数据恢复后，异步返回的情况
		RequestCallback callback = mRequestCache.get(request);
		mRequestCache.remove(request);
		if (null != callback) {
			callback.onFail(RequestCallback.ErrorTypeEnum.DATA_ERROR);
		}
	}

	/**
	 * Unlike the other listener methods, this keeps the entry unless the chosen error type asks to
	 * remove it. A null from handleCustomError falls back to a message-based type that always
	 * removes, so by default the entry is dropped.
	 */
	@Override
	public void onRequestCustomError(Request request, Bundle resultData) {
		RequestCallback callback = mRequestCache.get(request);
		if (null == callback) {
			mRequestCache.remove(request);
			return;
		}
		String message = resultData.getString("message");
		Class<? extends CustomRequestException> exceptionClazz = getCustomExceptionClazz(resultData);
		CustomErrorType errorType = handleCustomError(request, resultData,
				message, exceptionClazz);

		if (null == errorType) {
			errorType = getMessageErrorType(resultData);
		}

		if (errorType.mustRemoveRequestFromCache()) {
			mRequestCache.remove(request);
		}
		callback.onFail(errorType);
	}

	@SuppressWarnings("unchecked")
	private Class<? extends CustomRequestException> getCustomExceptionClazz(
			Bundle resultData) {
		Class<? extends CustomRequestException> exceptionClazz;
		if (resultData.containsKey("exception")) {
			Serializable clazz = resultData
					.getSerializable("exception");
			exceptionClazz = (Class<? extends CustomRequestException>) clazz;
		} else {
			exceptionClazz = null;
		}
		return exceptionClazz;
	}

	private CustomErrorType getMessageErrorType(Bundle resultData) {
		boolean containsMessage = resultData != null
				&& resultData.containsKey("message");
		// Uses the bundle's "message" when present, otherwise the default message of the CUSTOM
		// error type.
		final String message = containsMessage ? resultData
				.getString("message")
				: RequestCallback.ErrorTypeEnum.CUSTOM.getMessage();
		CustomErrorType errorType = new CustomErrorType() {
			@Override
			public boolean mustRemoveRequestFromCache() {
				return true;
			}

			@Override
			public String getMessage() {
				return message;
			}
		};
		return errorType;
	}

	/**
	 * Hook for subclasses to map a custom error to their own type; returning null picks the
	 * default message-based type.
	 */
	protected CustomErrorType handleCustomError(Request request,
			Bundle resultData, String message,
			Class<? extends CustomRequestException> exceptionClazz) {
		return null;
	}

	/**
	 * An error type that also decides whether a failed request's cache entry is dropped after
	 * onFail.
	 */
	public interface CustomErrorType extends RequestCallback.ErrorType {
		public boolean mustRemoveRequestFromCache();
	}

}
