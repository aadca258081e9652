/*
 * Dialog base that inflates the subclass layout and injects views with ButterKnife, then tears
 * both down in order in onDestroyView. bind layers Rx scheduling and error toasts on top of the
 * inherited lifecycle binding, and dismiss swaps in an optional exit animation. Subclasses
 * customize through getLayoutId, getLoaderIds, the animation getters and isNeedShowMessage.
 */
package com.nd.hy.android.mooc.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesDialogFragment;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.mooc.common.helper.ToastFilterHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 应用内DialogFragment的基类：
 * 布局由 {@link #getLayoutId()} 提供并完成 ButterKnife 注入，
 * 提供公共Toast、Rx请求绑定、Loader的统一销毁，以及进入/退出的窗口动画。
 */
public abstract class BaseDialogFragment extends AbsRxHermesDialogFragment {

    /**
     * Default toast duration for showMessage calls without an explicit time.
     */
    private static final int TOAST_TIME = 1500;

    protected boolean mTablet;//是否平板

    protected LayoutInflater mInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Computed before super.onCreate so the flag is already set for anything the base class
        // runs from there.
        mTablet = AndroidUtil.isTabletDevice(getActivity());
        super.onCreate(savedInstanceState);
        // 默认无标题，子类可在 onCreate 中重新设置样式
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // attachToRoot is false because the fragment framework adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // 先销毁加载器：它们的 onLoaderReset 会回调到视图，之后才清空注入的视图
        int[] ids = getLoaderIds();
        if (ids != null) {
            for (int loaderId : ids) {
                // Ids of zero or below are skipped, so unused slots can stay 0; a null array means
                // there are no loaders.
                if (loaderId > 0) {
                    getLoaderManager().destroyLoader(loaderId);
                }
            }
        }
        super.onDestroyView();
        // Injected views are cleared last, after the loaders and the base class are done with
        // them.
        ButterKnife.reset(this);
    }

    /**
     * 关闭时先切换为退出动画
     */
    @Override
    public void dismiss() {
        int exitAnim = getExitAnimStyle();
        // The window animations are switched only when a nonzero style is given and the dialog
        // window exists; otherwise the current window animation is kept.
        if (exitAnim != 0 && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(exitAnim);
        }
        super.dismiss();
    }

    /**
     * 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 进入动画样式，0 表示使用主题默认动画
     */
    @Override
    protected int getAnimStyle() {
        return 0;
    }

    /**
     * 退出动画样式，0 表示沿用进入动画
     */
    public int getExitAnimStyle() {
        return 0;
    }

    /**
     * 生成全局唯一的Loader ID
     */
    public static int genLoaderId() {
        // Uses the same RxPageDelegate generator as the Activity base class.
        return RxPageDelegate.generateLoaderId();
    }

    /**
     * 本页面使用的Loader ID，页面销毁时一并销毁
     */
    public int[] getLoaderIds() {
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
        // The order matters: the source is subscribed on an io thread, and results are delivered
        // on the main thread. doOnError sits after observeOn, so the toast is shown on the main
        // thread, and the error still reaches the subscriber.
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
