/*
 * Fluent helper that fills a fragment's argument Bundle: create wraps an existing fragment, each
 * put call writes into a lazily made Bundle and returns the builder, and build attaches the Bundle
 * and hands back the same fragment.
 */
package com.nd.hy.android.problem.patterns.view.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Fragment 构建工厂
 *
 * @param <T>
 */
public class FragmentBuilder<T extends Fragment> {

    private Bundle mArgs;

    private T mFragment;

    private FragmentBuilder() {

    }

    /**
     * 创建 FragmentBuilder
     *
     * @param fragment the fragment for bundle
     * @param <T> the type of the fragment
     * @return return a instance of FragmentBuilder
     */
    public static <T extends Fragment> FragmentBuilder<T> create(@NonNull T fragment) {
        FragmentBuilder<T> builder = new FragmentBuilder<>();
        builder.mFragment = fragment;
        return builder;
    }

    /**
     * Creates the Bundle on first use, so every put method writes into one shared Bundle.
     */
    public Bundle getArgs() {
        if (mArgs == null) {
            mArgs = new Bundle();
        }
        return mArgs;
    }

    public T build() {
        // If neither a put method nor getArgs was called, setArguments is skipped and any
        // arguments the fragment already had are kept.
        if (mArgs != null) {
            mFragment.setArguments(mArgs);
        }
        return mFragment;
    }

    /**
     * Each put method returns this, e.g. create(f).putInt("a", 1).putBoolean("b", true).build()
     * gives f one Bundle holding both keys.
     */
    public FragmentBuilder<T> putInt(String key, int value) {
        getArgs().putInt(key, value);
        return this;
    }

    public FragmentBuilder<T> putString(String key, String value) {
        getArgs().putString(key, value);
        return this;
    }

    public FragmentBuilder<T> putParcelable(String key, Parcelable value) {
        getArgs().putParcelable(key, value);
        return this;
    }

    public FragmentBuilder<T> putBoolean(String key, boolean value) {
        getArgs().putBoolean(key, value);
        return this;
    }

    public FragmentBuilder<T> putSerializable(String key, Serializable value) {
        getArgs().putSerializable(key, value);
        return this;
    }

    public FragmentBuilder<T> putChar(String key, char value) {
        getArgs().putChar(key, value);
        return this;
    }

}
