package com.nd.hy.android.problem.core.event;

import android.support.annotation.NonNull;

import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.Observable;

/**
 * <p/>
 * 事件监听者
 */
public interface EventListener {

    /**
     * 处理事件
     *
     * @param problemContext 题库上下文
     * @param event          事件
     * @return 处理后需要继续发送的事件（发出 null 表示流程到此结束）
     */
    @NonNull
    Observable<IEvent> onEvent(ProblemContext problemContext, IEvent event);
}
