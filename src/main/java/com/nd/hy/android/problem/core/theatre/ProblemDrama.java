/*
 * Event hub for one problem session. Each posted event goes first to the weakly held viewers, then
 * to the director. The director's returned Observable runs on the subscribe scheduler and is
 * observed on the UI scheduler, and each non-null event it emits is posted back through the same
 * path. Both schedulers default to immediate, so unless setters are called the whole chain runs
 * synchronously on the caller's thread. Director errors other than NullPointerException become an
 * ON_ERROR event.
 */
package com.nd.hy.android.problem.core.theatre;

import android.support.annotation.NonNull;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.problem.core.event.EventHandler;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;
import com.nd.hy.android.problem.core.util.Arguments;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <p/>
 * 题目戏剧
 */
public class ProblemDrama implements EventHandler {

    /**
     * Weak references let viewers be collected without unregistering; cleared entries are skipped
     * during dispatch but stay in the list.
     */
    private final List<WeakReference<DramaViewer>> mViewers = new ArrayList<>();
    private final ProblemContext mContext;
    private final DramaDirector mDirector;
    private IEvent mCurrentEvent;
    /** 用于做耗时初始化的线程调度者 */
    private Scheduler mSubscribeScheduler = Schedulers.immediate();
    /** 用于更新UI的线程调度者 */
    private Scheduler mUiScheduler = Schedulers.immediate();

    /**
     * 构造函数
     *
     * @param context  题目上下文
     * @param director 戏剧导演
     */
    public ProblemDrama(@NonNull ProblemContext context, @NonNull DramaDirector director) {
        mContext = context;
        mDirector = director;
        // Hands this drama to the director as its event handler, before any event is posted.
        mDirector.setEventHandler(this);
    }

    /**
     * 获取题目上下文
     *
     * @return 题目上下文
     */
    public ProblemContext getProblemContext() {
        return mContext;
    }

    /**
     * 设置用于做耗时初始化的线程调度者
     *
     * @param subscribeScheduler 用于做耗时初始化的线程调度者
     */
    public void setSubscribeScheduler(Scheduler subscribeScheduler) {
        mSubscribeScheduler = subscribeScheduler;
    }

    /**
     * 设置用于更新UI的线程调度者
     *
     * @param uiScheduler 用于更新UI的线程调度者
     */
    public void setUiScheduler(Scheduler uiScheduler) {
        mUiScheduler = uiScheduler;
    }

    /**
     * 默认启动Drama
     */
    public void action() {
        // The session status picks the entry event: 0 creates, 1 starts, 2 prepares a quiz, and
        // any other status posts nothing.
        int status = mContext.getProblemStatus();
        switch (status) {
            case 0:
                postEvent("problem.core.ON_CREATE");
                break;
            case 1:
                postEvent("problem.core.ON_START");
                break;
            case 2:
                postEvent("problem.core.ON_PREPARE_QUIZ");
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * 订阅事件
     *
     * @param viewer 观察者
     */
    public synchronized void registerViewer(DramaViewer viewer) {
        mViewers.add(new WeakReference<>(viewer));
    }

    /**
     * 发送消息
     *
     * @param event 事件名
     */
    public void postEvent(String event) {
        postEvent(FlowEvent.create(event));
    }

    /**
     * 发送消息
     *
     * @param event 事件
     */
    @Override
    public void postEvent(final IEvent event) {
        Ln.d("event = " + event.getName());

        // Deferred so that viewers and then the director run only on subscription, on the UI
        // scheduler. Viewers therefore see each event before the director reacts to it.
        Observable.defer(() -> {
            postEventToViewers(event);
            postEventToDirector(event);
            return Observable.just(null);
        })
                .subscribeOn(mUiScheduler)
                .subscribe();
    }

    /**
     * 发送消息到导演
     *
     * @param event 事件
     */
    private synchronized void postEventToDirector(final IEvent event) {
        // Remembered so the error handler below can report the event's name and its quiz position.
        mCurrentEvent = event;
        mDirector.onEvent(mContext, event)
                .filter(new Func1<IEvent, Boolean>() {
                    @Override
                    public Boolean call(IEvent event) {
                        // Null items are dropped, so a director that emits just(null) ends the
                        // chain without posting a follow-up event.
                        return event != null;
                    }
                })
                .subscribeOn(mSubscribeScheduler)
                .observeOn(mUiScheduler)
                .subscribe(new Action1<IEvent>() {
                    @Override
                    public void call(IEvent event) {
                        // Follow-up events re-enter postEvent, so viewers receive them before the
                        // director handles them in turn.
                        postEvent(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e("fail event code：" + mCurrentEvent.getName() + " " + throwable.toString());
                        // A NullPointerException is only logged. Other errors become an ON_ERROR
                        // event that carries the failing event's name and its quiz position, or -1
                        // when its data has none.
                        if (!(throwable instanceof NullPointerException)) {
                            ProblemErrorEntry problemErrorEntry = new ProblemErrorEntry(throwable, mCurrentEvent.getName(), mCurrentEvent.getData().getInt("problem.core.QUIZ_POSITION", -1));
                            postEvent(FlowEvent.create("problem.core.ON_ERROR", Arguments.create()
                                    .putSerializable("problem.core.PROBLEM_ERROR_ENTRY", problemErrorEntry)
                                    .get()));
                        }
                    }
                });
    }

    /**
     * 发送消息到观察者
     *
     * @param event 事件
     */
    private synchronized void postEventToViewers(final IEvent event) {
        // 避免因-通知监听者，做耗时操作，触发其他事件-而导致的同步错误
        List<WeakReference<DramaViewer>> vs = new ArrayList<>();
        vs.addAll(mViewers);

        for (WeakReference<DramaViewer> viewer : vs) {
            // Skips viewers whose referents have already been collected.
            if (viewer.get() != null) {
                viewer.get().onEvent(mContext, event);
            }
        }
    }

}
