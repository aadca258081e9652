package com.nd.hy.android.problem.core.event;

/**
 * <p/>
 * 事件发送者
 */
public interface EventHandler {

    /**
     * 发送事件
     *
     * @param event 事件
     */
    void postEvent(IEvent event);
}
