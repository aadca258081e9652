package com.nd.hy.android.commons.bus;

/**
 * 事件接收者，通过 {@link EventBus#registerReceiver(EventReceiver, String...)} 注册。
 *
 * @param <T> 事件数据类型
 */
public interface EventReceiver<T> {

    /**
     * 在主线程回调
     *
     * @param eventName 事件名
     * @param data      事件数据，可能为 null
     */
    void onEvent(String eventName, T data);
}
