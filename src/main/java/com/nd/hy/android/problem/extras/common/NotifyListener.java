/*
 * Posts flow events by name, optionally with a quiz position, exposes the current position, and
 * registers viewers. Extending Serializable lets implementations be stored as Serializable values.
 */
package com.nd.hy.android.problem.extras.common;

import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.theatre.DramaViewer;

import java.io.Serializable;

public interface NotifyListener extends Serializable {

    void registerViewer(DramaViewer dramaViewer);

    int getCurrentQuizPosition();

    void postEvent(String eventName);

    void postEvent(String eventName, int quizPosition);

    void postEvent(IEvent event);
}
