/*
 * Loader callbacks that query an ActiveAndroid model's content URI and deliver the first matching
 * row as a single model instance, or null.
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

public class BasicDataLoader<T extends Model> extends AbsLoader<T> {
    private Class<T> mClazz;

    public BasicDataLoader(Class<T> clazz, IUpdateListener<T> listener) {
        super(listener);
        mClazz = clazz;
    }

    public BasicDataLoader(Class<T> clazz, IUpdateListener<T> listener, ProviderCriteria criteria) {
        super(listener, criteria);
        mClazz = clazz;
    }

    @Override
    public T convertData(Cursor cursor) {
        T model = null;
        if (null == cursor) {
            return model;
        }
        try {
            if (cursor.moveToFirst()) {
                model = mClazz.newInstance();
                model.loadFromCursor(cursor);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Same query as the other loaders; the context comes from AppContextUtil directly, the
        // same source getAppContext uses.
        return new CursorLoader(AppContextUtil.getContext(), ContentProvider.createUri(mClazz, null), getProjection(),
                getSelection(), getArguments(), getSortOrder());
    }
}
