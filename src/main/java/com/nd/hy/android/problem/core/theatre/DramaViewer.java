/*
 * Base for listeners that only react: subclasses handle each event in onReceiveEvent and cannot
 * emit follow-up events.
 */
package com.nd.hy.android.problem.core.theatre;

import android.support.annotation.NonNull;

import com.nd.hy.android.problem.core.event.EventListener;
import com.nd.hy.android.problem.core.event.IEvent;

import rx.Observable;

/**
 * <p/>
 * 戏剧观察者
 */
public abstract class DramaViewer implements EventListener {

    /**
     * Final so that every viewer returns a single null item; ProblemDrama ignores a viewer's
     * return value.
     */
    @NonNull
    @Override
    public final Observable<IEvent> onEvent(ProblemContext problemContext, IEvent event) {
        onReceiveEvent(problemContext, event);
        return Observable.just(null);
    }

    /**
     * 接收消息
     *
     * @param problemContext 上下文
     * @param event          消息事件
     */
    protected abstract void onReceiveEvent(ProblemContext problemContext, IEvent event);
}
