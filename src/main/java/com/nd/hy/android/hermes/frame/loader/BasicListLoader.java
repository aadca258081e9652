/*
 * Loader callbacks that query an ActiveAndroid model's content URI and deliver every row as a list
 * of model instances.
 */
package com.nd.hy.android.hermes.frame.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.activeandroid.Model;
import com.activeandroid.content.ContentProvider;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

public class BasicListLoader<T extends Model> extends AbsLoader<List<T>> {
    private Class<T> mClazz;

    public BasicListLoader(Class<T> clazz, IUpdateListener<List<T>> listener) {
        super(listener);
        mClazz = clazz;
    }

    public BasicListLoader(Class<T> clazz, IUpdateListener<List<T>> listener, ProviderCriteria providerCriteria) {
        super(listener, providerCriteria);
        mClazz = clazz;
    }

    @Override
    public List<T> convertData(Cursor cursor) {
        return ModelDao.listFromCursor(cursor, mClazz);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Builds the query from the class URI and the fields held by AbsLoader.
        return new CursorLoader(AppContextUtil.getContext(), ContentProvider.createUri(mClazz, null), getProjection(),
                getSelection(), getArguments(), getSortOrder());
    }
}
