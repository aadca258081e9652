/*
 * Activity base that publishes each lifecycle step into a BehaviorSubject and forwards the same
 * steps to an RxPageDelegate, which calls back afterCreate. Observables passed through
 * bindLifecycle complete when DESTROY is emitted. Every instance registers with PageManager in
 * onCreate and unregisters in onDestroy, so it can be closed globally.
 */
package com.nd.hy.android.hermes.frame.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nd.hy.android.hermes.frame.base.PageManager;
import com.nd.hy.android.hermes.frame.lifecycle.ActivityEvent;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * <p>Title: AbsRxCompatActivity</p>
 * <p>Description:
 *     Activity基类：
 *     onCreate 中恢复 @Restore 属性（Intent 参数与保存的状态）后调用 {@link #onBaseCreate(Bundle)}，
 *     应用初始化完成后再调用 {@link #afterCreate(Bundle)}；
 *     onStart/onStop 注册/注销事件接收；
 *     通过 {@link #bindLifecycle(Observable)} 把请求绑定到页面的生命周期，页面销毁时自动取消。
 * </p>
 */
public abstract class AbsRxCompatActivity extends AppCompatActivity {

    /**
     * Being a BehaviorSubject, it replays the latest event, so an observable bound after DESTROY
     * stops at once.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();

    /**
     * The anonymous subclass routes the delegate's bindLifecycle to this Activity, and its
     * callback is how the delegate reaches afterCreate.
     */
    private final RxPageDelegate mDelegate = new RxPageDelegate(this, new ICallback<Bundle>() {
        @Override
        public void callback(Bundle savedInstanceState) {
            afterCreate(savedInstanceState);
        }
    }) {
        @Override
        protected <T> Observable bindLifecycle(Observable<T> observable) {
            return AbsRxCompatActivity.this.bindLifecycle(observable);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleSubject.onNext(ActivityEvent.CREATE);
        PageManager.INSTANCE.add(this);
        if (isFixedOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Extras are passed as null when there is no Intent. Restoring must precede onBaseCreate
        // so subclasses see restored fields while building the page.
        mDelegate.onCreate(getIntent() != null ? getIntent().getExtras() : null, savedInstanceState);
        onBaseCreate(savedInstanceState);
        // Runs after onBaseCreate, so afterCreate can rely on the layout set up there.
        mDelegate.afterCreate(savedInstanceState);
    }

    /**
     * 创建页面（设置布局、注入控件），在 {@link #afterCreate(Bundle)} 之前调用
     */
    protected void onBaseCreate(Bundle savedInstanceState) {
    }

    /**
     * 应用初始化完成后调用，处理页面的业务
     */
    protected abstract void afterCreate(Bundle savedInstanceState);

    /**
     * 是否锁定屏幕方向（竖屏）
     */
    protected boolean isFixedOrientation() {
        return false;
    }

    /**
     * 生成全局唯一的Loader ID
     */
    protected static int genLoaderId() {
        return RxPageDelegate.generateLoaderId();
    }

    /**
     * 页面跳转
     */
    protected Navigator nav() {
        return Navigator.from(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycleSubject.onNext(ActivityEvent.START);
        mDelegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycleSubject.onNext(ActivityEvent.RESUME);
        mDelegate.onResume();
    }

    @Override
    protected void onPause() {
        // Teardown events are emitted before calling super, so bound work learns of pause, stop or
        // destroy while the Activity is still intact.
        mLifecycleSubject.onNext(ActivityEvent.PAUSE);
        mDelegate.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLifecycleSubject.onNext(ActivityEvent.STOP);
        mDelegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mLifecycleSubject.onNext(ActivityEvent.DESTROY);
        mDelegate.onDestroy();
        // Unregistering here keeps PageManager.destroy from finishing an already destroyed page.
        PageManager.INSTANCE.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the delegate write its state into the same bundle that is later given to onCreate.
        mDelegate.onSave(outState);
    }

    /**
     * 绑定到页面的生命周期：页面销毁时取消订阅
     */
    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        // takeUntil unsubscribes the source and completes downstream on the first DESTROY; all
        // other events are filtered out and have no effect.
        return observable.takeUntil(mLifecycleSubject.filter(new Func1<ActivityEvent, Boolean>() {
            @Override
            public Boolean call(ActivityEvent event) {
                return event == ActivityEvent.DESTROY;
            }
        }));
    }

    /**
     * 绑定到页面的生命周期，见 {@link #bindLifecycle(Observable)}
     */
    public <T> Observable<T> bind(Observable<T> observable) {
        return bindLifecycle(observable);
    }
}
