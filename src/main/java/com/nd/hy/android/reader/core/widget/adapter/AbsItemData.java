/*
 * Wraps one source object and exposes it to adapters as a counted list of items. Subclasses define
 * how the wrapped object maps to a count and to items, such as a document to its pages.
 */
package com.nd.hy.android.reader.core.widget.adapter;

import java.io.Serializable;

public abstract class AbsItemData<T> implements Serializable {
    private T mT;

    public AbsItemData(T t) {
        this.mT = t;
    }

    public T get() {
        return mT;
    }

    public abstract int getCount();

    public abstract Object getItem(int i);
}
