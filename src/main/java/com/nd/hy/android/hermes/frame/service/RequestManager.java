/*
 * Runs Requests through a RequestService and reports each outcome to listeners on the main thread.
 * execute either attaches a listener to the in-flight receiver for an equal Request, or creates a
 * RequestReceiver, records it in a map keyed by the Request and starts the service with both in
 * the Intent. The service answers through the receiver. Its onReceiveResult caches a successful
 * result when allowed, drops the map entry and dispatches by result code to a snapshot of
 * still-live listeners. The map and cache rely on Request.equals and hashCode.
 */
package com.nd.hy.android.hermes.frame.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.util.LruCache;

import com.nd.hy.android.hermes.frame.base.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求管理：把 {@link Request} 交给 {@link RequestService} 执行，并把结果在主线程回调给监听者。
 * 同一请求执行中时不重复发送；允许缓存的请求的成功结果保存在内存缓存中。
 * 监听者以弱引用持有。
 */
public abstract class RequestManager {

    /**
     * LruCache with default sizing counts entries, so at most 30 results are kept and the least
     * recently used one is evicted first.
     */
    private static final int MEMORY_CACHE_SIZE = 30;

    /**
     * 请求结果的监听
     */
    public interface RequestListener {

        void onRequestFinished(Request request, Bundle resultData);

        void onRequestConnectionError(Request request, int statusCode);

        void onRequestDataError(Request request);

        void onRequestCustomError(Request request, Bundle resultData);
    }

    private final Context mContext;

    private final Class<? extends RequestService> mRequestService;

    private final Map<Request, RequestReceiver> mRequestReceiverMap = new HashMap<Request, RequestReceiver>();

    private final LruCache<Request, Bundle> mMemoryCache = new LruCache<Request, Bundle>(MEMORY_CACHE_SIZE);

    protected RequestManager(Context context, Class<? extends RequestService> requestService) {
        // Holds the application context when available so the manager does not keep an Activity
        // alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mRequestService = requestService;
    }

    public final synchronized boolean isRequestInProgress(Request request) {
        return mRequestReceiverMap.containsKey(request);
    }

    /**
     * 已完成的请求：以缓存的结果回调；没有缓存结果时按连接错误回调
     */
    public final void callListenerWithCachedData(RequestListener listener, Request request) {
        // Requests without caching never reach the cache, so no callback at all is made for them.
        if (listener == null || !request.isMemoryCacheEnabled()) {
            return;
        }
        Bundle bundle = mMemoryCache.get(request);
        if (bundle != null) {
            listener.onRequestFinished(request, bundle);
        } else {
            // A missing entry, whether from eviction or from a run that did not succeed, is
            // reported as a connection error with status -1.
            listener.onRequestConnectionError(request, -1);
        }
    }

    public final synchronized void execute(Request request, RequestListener listener) {
        RequestReceiver receiver = mRequestReceiverMap.get(request);
        // An equal Request is already running, so the new listener shares its single result
        // instead of starting the service again.
        if (receiver != null) {
            // 执行中，只挂上监听
            receiver.addListener(listener);
            return;
        }
        receiver = new RequestReceiver(request);
        receiver.addListener(listener);
        mRequestReceiverMap.put(request, receiver);

        Intent intent = new Intent(mContext, mRequestService);
        // ResultReceiver is Parcelable, so the service can send back to this instance through the
        // Intent.
        intent.putExtra(RequestService.INTENT_EXTRA_RECEIVER, receiver);
        intent.putExtra(RequestService.INTENT_EXTRA_REQUEST, request);
        mContext.startService(intent);
    }

    public final synchronized void addRequestListener(RequestListener listener, Request request) {
        RequestReceiver receiver = mRequestReceiverMap.get(request);
        if (receiver != null) {
            receiver.addListener(listener);
        }
    }

    public final synchronized void removeRequestListener(RequestListener listener) {
        // Walks every pending receiver because a listener is not tied to one request; dead weak
        // references are pruned along the way.
        for (RequestReceiver receiver : mRequestReceiverMap.values()) {
            receiver.removeListener(listener);
        }
    }

    private final class RequestReceiver extends ResultReceiver {

        private final Request mRequest;

        private final List<WeakReference<RequestListener>> mListeners = new ArrayList<WeakReference<RequestListener>>();

        RequestReceiver(Request request) {
            // Posting to the main looper makes onReceiveResult, and therefore every listener
            // callback, run on the UI thread.
            super(new Handler(Looper.getMainLooper()));
            mRequest = request;
        }

        void addListener(RequestListener listener) {
            if (listener == null) {
                return;
            }
            synchronized (mListeners) {
                for (WeakReference<RequestListener> ref : mListeners) {
                    if (ref.get() == listener) {
                        return;
                    }
                }
                mListeners.add(new WeakReference<RequestListener>(listener));
            }
        }

        void removeListener(RequestListener listener) {
            synchronized (mListeners) {
                for (int i = mListeners.size() - 1; i >= 0; i--) {
                    RequestListener l = mListeners.get(i).get();
                    if (l == null || l == listener) {
                        mListeners.remove(i);
                    }
                }
            }
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Caching happens before the map entry is removed. Code that sees the request no
            // longer in progress can therefore already find its result through
            // callListenerWithCachedData.
            if (resultCode == RequestService.SUCCESS_CODE && mRequest.isMemoryCacheEnabled()) {
                mMemoryCache.put(mRequest, resultData);
            }
            synchronized (RequestManager.this) {
                mRequestReceiverMap.remove(mRequest);
            }
            // Live listeners are copied and the list is cleared under the lock. Callbacks then run
            // without holding it and may call back into the manager.
            List<RequestListener> listeners = new ArrayList<RequestListener>();
            synchronized (mListeners) {
                for (WeakReference<RequestListener> ref : mListeners) {
                    if (ref.get() != null) {
                        listeners.add(ref.get());
                    }
                }
                mListeners.clear();
            }
            for (RequestListener listener : listeners) {
                switch (resultCode) {
                    case RequestService.SUCCESS_CODE:
                        listener.onRequestFinished(mRequest, resultData);
                        break;
                    case RequestService.ERROR_CONNECTION_CODE:
                        listener.onRequestConnectionError(mRequest,
                                resultData.getInt(RequestService.RESULT_STATUS_CODE, -1));
                        break;
                    case RequestService.ERROR_DATA_CODE:
                        listener.onRequestDataError(mRequest);
                        break;
                    case RequestService.ERROR_CUSTOM_CODE:
                        listener.onRequestCustomError(mRequest, resultData);
                        break;
                    // Unknown result codes are ignored.
                    default:
                        break;
                }
            }
        }
    }
}
