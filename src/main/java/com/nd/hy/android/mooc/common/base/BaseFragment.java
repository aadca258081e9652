/*
 * Base class for the app's fragments. It inflates the layout from getLayoutId, injects views with
 * ButterKnife and records whether the device is a tablet. It wraps Rx requests so they run on the
 * io scheduler, deliver on the main thread and toast the error message. When the view is
 * destroyed, it destroys the subclass's loaders before the injected views are reset. Subclasses
 * supply getLayoutId and may override getLoaderIds and isNeedShowMessage, and every showMessage
 * overload goes through ToastFilterHelper, so repeated identical messages are suppressed.
 */
package com.nd.hy.android.mooc.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.mooc.common.helper.ToastFilterHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 应用内Fragment的基类：
 * 布局由 {@link #getLayoutId()} 提供并完成 ButterKnife 注入，
 * 提供公共Toast、Rx请求绑定（io线程请求、主线程回调、出错提示）和Loader的统一销毁。
 */
public abstract class BaseFragment extends AbsRxHermesFragment {

    /**
     * Default toast duration in ms. At 1500, ToastFilterHelper shows a short toast and drops the
     * same text again for 1.5 s.
     */
    private static final int TOAST_TIME = 1500;

    protected boolean mTablet;//是否平板

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already filled for any code reached from the
        // superclass's onCreate.
        mTablet = AndroidUtil.isTabletDevice(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the returned
        // view is attached by the caller.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // 先销毁加载器：它们的 onLoaderReset 会回调到视图，之后才清空注入的视图
        int[] ids = getLoaderIds();
        // A null array means the page has no loaders, and ids of zero or below are skipped.
        if (ids != null) {
            for (int loaderId : ids) {
                if (loaderId > 0) {
                    getLoaderManager().destroyLoader(loaderId);
                }
            }
        }
        super.onDestroyView();
        // Reset only after super.onDestroyView, so injected fields stay set through the superclass
        // teardown.
        ButterKnife.reset(this);
    }

    /**
     * 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 生成全局唯一的Loader ID
     */
    public static int genLoaderId() {
        return RxPageDelegate.generateLoaderId();
    }

    /**
     * 本页面使用的Loader ID，页面销毁时一并销毁
     */
    public int[] getLoaderIds() {
        // Default of no loaders, so onDestroyView destroys nothing.
        return null;
    }

    /**
     * 请求出错时是否弹出错误信息
     */
    public boolean isNeedShowMessage() {
        return true;
    }

    /**
     * <p>绑定页面生命周期，在io线程执行、主线程回调，出错时提示错误信息<p/>
     */
    protected <T> Observable<T> bind(Observable<T> observable) {
        // doOnError only shows the toast, and the error still reaches the subscriber. A throwable
        // with a null message produces no toast because ToastBuilder ignores empty text.
        return bindLifecycle(observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isNeedShowMessage()) {
                            showMessage(throwable.getMessage());
                        }
                    }
                });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 公共Toast
    ///////////////////////////////////////////////////////////////////////////
    protected void showMessage(int resId) {
        showMessage(resId, TOAST_TIME);
    }

    /**
     * time also picks the toast length: above 2000 ms it is LENGTH_LONG, otherwise LENGTH_SHORT.
     */
    protected void showMessage(int resId, int time) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(resId)
                                            .setToastTime(time)
                                            .show();
    }

    protected void showMessage(String msg) {
        new ToastFilterHelper.ToastBuilder().setToastMsg(msg)
                                            .setToastTime(TOAST_TIME)
                                            .show();
    }
}
