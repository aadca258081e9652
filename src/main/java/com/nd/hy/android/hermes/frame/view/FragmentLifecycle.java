/*
 * Maps the fragment's latest lifecycle event to the event that should end a stream bound at that
 * moment.
 */
package com.nd.hy.android.hermes.frame.view;

import com.nd.hy.android.hermes.frame.lifecycle.FragmentEvent;

/**
 * Fragment 生命周期绑定的结束事件
 */
final class FragmentLifecycle {

    private FragmentLifecycle() {
    }

    /**
     * 在 current 时绑定的请求应在哪个事件时结束
     */
    static FragmentEvent endEventOf(FragmentEvent current) {
        if (current == null) {
            return FragmentEvent.DETACH;
        }
        switch (current) {
            case ATTACH:
            case CREATE:
                // Before a view exists, streams outlive any later view and end with the fragment.
                return FragmentEvent.DESTROY;
            case CREATE_VIEW:
            case START:
            case RESUME:
            case PAUSE:
            case STOP:
                return FragmentEvent.DESTROY_VIEW;
            case DESTROY_VIEW:
                return FragmentEvent.DESTROY;
            default:
                // DESTROY, DETACH and anything else map to DETACH, the last event.
                return FragmentEvent.DETACH;
        }
    }
}
