/*
 * Immutable, serializable record bundling a failure with the event name and quiz position it was
 * raised for; the constructor fixes all three values and the getters only read them back.
 */
package com.nd.hy.android.problem.core.model;

import java.io.Serializable;

public class ProblemErrorEntry implements Serializable {

    private Throwable mThrowable;
    private String mErrorEventName;
    /**
     * Position of the quiz the error concerns; nothing here checks its range.
     */
    private int mErrorQuizPosition;

    public ProblemErrorEntry(Throwable throwable, String errorEventName, int errorQuizPosition) {
        mThrowable = throwable;
        mErrorEventName = errorEventName;
        mErrorQuizPosition = errorQuizPosition;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public String getErrorEventName() {
        return mErrorEventName;
    }

    public int getErrorQuizPosition() {
        return mErrorQuizPosition;
    }
}
