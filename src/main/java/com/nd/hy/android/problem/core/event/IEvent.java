package com.nd.hy.android.problem.core.event;

import android.os.Bundle;

/**
 * <p/>
 * 题库事件
 */
public interface IEvent {

    /**
     * 事件名称
     *
     * @return 事件名称
     */
    String getName();

    /**
     * 事件参数
     *
     * @return 事件参数，不为 null
     */
    Bundle getData();
}
