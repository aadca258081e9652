/*
 * Fluent builder over one Bundle. Every put call returns this, so calls chain, and get hands back
 * that same Bundle rather than a copy. Putting a key twice keeps the later value, and puts made
 * after get still show up in the returned Bundle.
 */
package com.nd.hy.android.problem.core.util;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public class Arguments {

    private Bundle mData;

    public Arguments() {
        mData = new Bundle();
    }

    public static Arguments create() {
        return new Arguments();
    }

    public Arguments putInt(String key, int value) {

        mData.putInt(key, value);
        return this;
    }

    public Arguments putString(String key, String value) {

        mData.putString(key, value);
        return this;
    }

    public Arguments putParcelable(String key, Parcelable value) {

        mData.putParcelable(key, value);
        return this;
    }

    public Arguments putBoolean(String key, boolean value) {

        mData.putBoolean(key, value);
        return this;
    }

    public Arguments putSerializable(String key, Serializable value) {

        mData.putSerializable(key, value);
        return this;
    }

    public Arguments putChar(String key, char value) {
        mData.putChar(key, value);
        return this;
    }

    public Bundle get() {
        return mData;
    }
}
