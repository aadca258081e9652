/*
 * Base LoaderManager callbacks that hold the query parts for a cursor loader and hand each
 * finished cursor to a listener as a typed value. Subclasses build the loader in onCreateLoader
 * from the getters and turn the cursor into T in convertData. onLoadFinished passes that result to
 * the listener and onLoaderReset passes null, so listeners must accept null.
 */
package com.nd.hy.android.hermes.frame.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

public abstract class AbsLoader<T> implements LoaderManager.LoaderCallbacks<Cursor> {
    protected IUpdateListener<T> mListener;
    protected String mSelection;
    protected String[] mArguments;
    protected String[] mProjection;
    protected String mSortOrder;

    public AbsLoader(IUpdateListener<T> listener) {
        mListener = listener;
    }

    /**
     * The criteria must be non-null, since its where clause, params and order are read at once.
     */
    public AbsLoader(IUpdateListener<T> listener, ProviderCriteria criteria) {
        mListener = listener;
        setProviderCriteria(criteria);
    }

    public AbsLoader<T> setSelection(String selection, String[] arguments) {
        mSelection = selection;
        mArguments = arguments;
        return this;
    }

    public AbsLoader<T> setProjection(String[] projection) {
        mProjection = projection;
        return this;
    }

    /**
     * Overwrites the selection, arguments and sort order from the criteria but leaves the
     * projection as it was set.
     */
    public AbsLoader<T> setProviderCriteria(ProviderCriteria criteria) {
        setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        setSortOrder(criteria.getOrderClause());
        return this;
    }

    public String getSelection() {
        return mSelection;
    }

    /**
     * Changes only the where clause; arguments set earlier stay, so their count must still match
     * the placeholders.
     */
    public AbsLoader<T> setSelection(String where) {
        mSelection = where;
        return this;
    }

    public String[] getArguments() {
        return mArguments;
    }

    public AbsLoader<T> setArguments(String[] whereArgs) {
        mArguments = whereArgs;
        return this;
    }

    public String[] getProjection() {
        return mProjection;
    }

    public String getSortOrder() {
        return mSortOrder;
    }

    public AbsLoader<T> setSortOrder(String sortOrder) {
        mSortOrder = sortOrder;
        return this;
    }

    /**
     * Final so every subclass reports through the listener; the call is skipped when no listener
     * is set.
     */
    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (mListener != null) {
            mListener.onUpdate(convertData(cursor));
        }
    }

    public abstract T convertData(Cursor cursor);

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        if (mListener != null) {
            mListener.onUpdate(null);
        }
    }

    protected Context getAppContext() {
        return AppContextUtil.getContext();
    }
}
