/*
 * Subclasses load a document and report progress to the listener.
 */
package com.nd.hy.android.reader;

import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;

public abstract class ContentProvider {

    abstract public void load(OnDocLoadingListener onDocLoadingListener);
}
