/*
 * Fragment base that mirrors every lifecycle callback into a BehaviorSubject and the
 * RxPageDelegate, with the view built by the subclass's createView. The delegate restores from
 * arguments in onCreate and calls afterCreate from onActivityCreated through its callback.
 * bindLifecycle uses FragmentLifecycle.endEventOf to pick the event that ends a stream, based on
 * the latest event at bind time.
 */
package com.nd.hy.android.hermes.frame.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.hermes.frame.lifecycle.FragmentEvent;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * <p>Title: AbsRxHermesFragment</p>
 * <p>Description:
 *     Fragment基类：
 *     onCreate 中恢复 @Restore 属性（arguments 与保存的状态），视图由 {@link #createView} 创建，
 *     Activity 创建完成且应用初始化完成后调用 {@link #afterCreate(Bundle)}；
 *     onStart/onStop 注册/注销事件接收；
 *     通过 {@link #bindLifecycle(Observable)} 把请求绑定到生命周期，视图或页面销毁时自动取消。
 * </p>
 */
public abstract class AbsRxHermesFragment extends Fragment {

    /**
     * Kept from onCreateView for subclasses that inflate later.
     */
    protected LayoutInflater mInflater;

    /**
     * 根视图
     */
    protected View mRootView;

    /**
     * Its current value tells bindLifecycle how far the lifecycle has advanced; it is null until
     * onAttach.
     */
    private final BehaviorSubject<FragmentEvent> mLifecycleSubject = BehaviorSubject.create();

    private final RxPageDelegate mDelegate = new RxPageDelegate(this, new ICallback<Bundle>() {
        @Override
        public void callback(Bundle savedInstanceState) {
            afterCreate(savedInstanceState);
        }
    }) {
        @Override
        protected <T> Observable bindLifecycle(Observable<T> observable) {
            return AbsRxHermesFragment.this.bindLifecycle(observable);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mLifecycleSubject.onNext(FragmentEvent.ATTACH);
        mDelegate.onAttach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleSubject.onNext(FragmentEvent.CREATE);
        mDelegate.onCreate(getArguments(), savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mRootView = createView(inflater, container, savedInstanceState);
        // CREATE_VIEW is emitted after createView returns, so a stream bound inside createView
        // still sees CREATE and lives until DESTROY.
        mLifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        return mRootView;
    }

    /**
     * 创建视图
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDelegate.onViewCreated();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // afterCreate is reached only through the delegate, after the view exists. The latest
        // event at that point is CREATE_VIEW, because onViewCreated and onActivityCreated emit
        // nothing.
        mDelegate.afterCreate(savedInstanceState);
    }

    /**
     * 视图与 Activity 创建完成、应用初始化完成后调用，处理页面的业务
     */
    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    public void onStart() {
        super.onStart();
        mLifecycleSubject.onNext(FragmentEvent.START);
        mDelegate.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycleSubject.onNext(FragmentEvent.RESUME);
        mDelegate.onResume();
    }

    @Override
    public void onPause() {
        // Pause, stop and the destroy events are emitted before super, so bound streams end while
        // the fragment is still intact.
        mLifecycleSubject.onNext(FragmentEvent.PAUSE);
        mDelegate.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycleSubject.onNext(FragmentEvent.STOP);
        mDelegate.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mDelegate.onSave(outState);
    }

    @Override
    public void onDestroyView() {
        // Streams bound between CREATE_VIEW and STOP end here, before super tears the view down.
        mLifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        mDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY);
        mDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mLifecycleSubject.onNext(FragmentEvent.DETACH);
        mDelegate.onDetach();
        super.onDetach();
    }

    /**
     * 绑定到生命周期：绑定时已有视图的，视图销毁时取消订阅；否则页面销毁时取消
     */
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        // Evaluated once at bind time. A stream bound in afterCreate (latest CREATE_VIEW) ends on
        // DESTROY_VIEW, one bound in onCreate (CREATE) ends on DESTROY, and one bound before
        // onAttach (null) ends on DETACH.
        final FragmentEvent endEvent = FragmentLifecycle.endEventOf(mLifecycleSubject.getValue());
        return observable.takeUntil(mLifecycleSubject.filter(new Func1<FragmentEvent, Boolean>() {
            @Override
            public Boolean call(FragmentEvent event) {
                // The replayed current value matches only when binding after DETACH, which
                // therefore ends the stream at once.
                return event == endEvent;
            }
        }));
    }
}
