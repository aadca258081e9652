/*
 * Serializable base for directors that both receive events and post them. Posting is forwarded to
 * a handler injected through setEventHandler.
 */
package com.nd.hy.android.problem.core.theatre.director;

import com.nd.hy.android.problem.core.event.EventHandler;
import com.nd.hy.android.problem.core.event.EventListener;
import com.nd.hy.android.problem.core.event.IEvent;

import java.io.Serializable;

public abstract class DramaDirector implements Serializable, EventListener, EventHandler {

    private EventHandler mEventHandler;

    public void setEventHandler(EventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    @Override
    public void postEvent(IEvent event) {

        // Until setEventHandler is called, or after it is set to null, posted events are silently
        // dropped.
        if (mEventHandler != null) {
            mEventHandler.postEvent(event);
        }
    }
}
