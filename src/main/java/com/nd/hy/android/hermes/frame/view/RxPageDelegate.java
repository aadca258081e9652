/*
 * Lifecycle helper for a page host, without a request cache. It loads the host's fields from two
 * incoming bundles, defers the creation callback until AppContextUtil reports ready, and keeps the
 * host's annotated EventBus receivers registered between onStart and onStop. Most other lifecycle
 * methods are empty hooks for subclasses to override. Subclasses must implement bindLifecycle to
 * tie observables to the host's lifecycle.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;

/**
 * <p>Title: RxPageDelegate</p>
 * <p>Description:
 *     RxPageDelegate实现了请求监听与
 *     HermesApplication初始化回执事务的自动加载。
 *     但必须通过绑定声明周期的方法bindLifecycle(Observable)
 *     实现监听与回调的声明周期绑定。否则将会在声明周期绑定
 *     失效的情况下造成内存泄露。
 * </p>
 */
public abstract class RxPageDelegate {

    /**
     * This counter is separate from PageDelegate's, so ids from the two classes can repeat.
     */
    private static final AtomicInteger LOADER_COUNTER = new AtomicInteger();
    protected Object mHost;
    protected ICallback<Bundle> mCallback;
    private EventReceiver      mEventReceiver;
    private boolean            mHasCallCreate = false;

    public RxPageDelegate(Object host, ICallback<Bundle> callback) {
        mHost = host;
        mCallback = callback;
    }

    public static int generateLoaderId() {
        return LOADER_COUNTER.addAndGet(1);
    }




    public void onCreate(Bundle transitiveState, Bundle saveState) {

        // Entries from saveState are put after those from transitiveState, so on a shared key the
        // saved value wins. An empty merge skips loading, and the onCreate hook runs in either
        // case.
        Bundle bundle = mergeData(transitiveState, saveState);
        if (!bundle.isEmpty()) {
            RestoreUtil.loadState(bundle, mHost);
        }
        onCreate();
    }

    public void afterCreate(Bundle savedInstanceState) {
        // The assignment records readiness: if ready, the callback runs now; otherwise it waits
        // for the global ready event.
        if (mHasCallCreate = AppContextUtil.isReady()) {
            mCallback.callback(savedInstanceState);
        } else {
            registerReadyEvent(savedInstanceState);
        }
    }

    private void registerReadyEvent(final Bundle savedInstanceState) {
        // 注册全局就绪事件
        if (!mHasCallCreate) {
            // The receiver removes itself after the first event; onStop also unregisters it in
            // case the event never came.
            mEventReceiver = new EventReceiver<Object>() {
                @Override
                public void onEvent(String eventName, Object data) {
                    onApplicationIsReady(savedInstanceState);
                    EventBus.unregisterReceiver(this);
                }
            };
            EventBus.registerReceiver(mEventReceiver, "sGlobalEventApplicationIsReady");
        }

    }

    private void onApplicationIsReady(Bundle savedInstanceState) {
        if (!mHasCallCreate) {
            mCallback.callback(savedInstanceState);
            mHasCallCreate = true;
        }
    }

    @NonNull
    private Bundle mergeData(Bundle transitiveState, Bundle saveState) {
        Bundle bundle = new Bundle();
        if (transitiveState != null) {
            bundle.putAll(transitiveState);
        }
        if (saveState != null) {
            bundle.putAll(saveState);
        }
        return bundle;
    }

    public void onCreate() {
    }

    public void onStart() {
        // 注册事件
        EventBus.registerAnnotatedReceiver(mHost);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Unregisters a pending ready-event receiver as well as the host's annotated receivers.
     */
    public void onStop() {

        if (mEventReceiver != null) {
            EventBus.unregisterReceiver(mEventReceiver);
        }
        // 取消注册的事件
        EventBus.unregisterAnnotatedReceiver(mHost);

    }


    public void onDestroy() {

    }

    public void onAttach() {

    }

    public void onDetach() {

    }

    public void onViewCreated() {
    }

    public void onDestroyView() {

    }

    /**
     * Only host fields are saved; nothing that was merged in from transitive state is written
     * separately.
     */
    public void onSave(Bundle outState) {
        RestoreUtil.saveState(outState, mHost);
    }

    /**
     * Subclasses return the given observable bound to the host's lifecycle, so that listeners and
     * callbacks end with the host.
     */
    protected abstract <T> Observable bindLifecycle(final Observable<T> observable);


}
