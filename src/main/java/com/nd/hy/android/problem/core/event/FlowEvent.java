/*
 * Immutable named flow event carrying a Bundle. Construction goes only through the create
 * factories, which substitute an empty Bundle for null. Because of that, getData never returns
 * null and readers need no null check.
 */
package com.nd.hy.android.problem.core.event;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * <p/>
 * 题库流程事件
 */
public class FlowEvent implements IEvent {

    private final String mName;

    private final Bundle mData;

    /**
     * Private so the factories' null-to-empty rule cannot be bypassed.
     */
    private FlowEvent(@NonNull String name, @NonNull Bundle data) {
        mName = name;
        mData = data;
    }

    /**
     * 创建不带参数的事件
     *
     * @param name 事件名称
     * @return 事件
     */
    public static FlowEvent create(@NonNull String name) {
        return create(name, null);
    }

    /**
     * 创建事件
     *
     * @param name 事件名称
     * @param data 事件参数
     * @return 事件
     */
    public static FlowEvent create(@NonNull String name, @Nullable Bundle data) {
        // A null data argument becomes an empty Bundle; a given Bundle is stored as passed.
        return new FlowEvent(name, data != null ? data : new Bundle());
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public Bundle getData() {
        return mData;
    }

    @Override
    public String toString() {
        // Relies on Bundle.toString for the data part.
        return "FlowEvent{" + mName + ", " + mData + "}";
    }
}
