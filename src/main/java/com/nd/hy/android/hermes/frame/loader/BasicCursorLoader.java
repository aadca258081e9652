/*
 * Loader callbacks that query the content URI of an ActiveAndroid model class and pass the raw
 * cursor, unconverted, to the listener.
 */
package com.nd.hy.android.hermes.frame.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.activeandroid.Model;
import com.activeandroid.content.ContentProvider;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

public class BasicCursorLoader<T extends Model> extends AbsLoader<Cursor> {
    /**
     * Used only to build the query URI; the delivered type is Cursor, not T.
     */
    private Class<T> mClazz;

    public BasicCursorLoader(Class<T> clazz, IUpdateListener<Cursor> listener) {
        super(listener);
        mClazz = clazz;
    }

    public BasicCursorLoader(Class<T> clazz, IUpdateListener<Cursor> listener, ProviderCriteria providerCriteria) {
        super(listener, providerCriteria);
        mClazz = clazz;
    }

    @Override
    public Cursor convertData(Cursor cursor) {
        return cursor;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Uses the model class's URI with a null id, plus the projection, selection, arguments and
        // sort order held by AbsLoader.
        return new CursorLoader(getAppContext(), ContentProvider.createUri(mClazz, null), getProjection(), getSelection(),
            getArguments(), getSortOrder());
    }
}
