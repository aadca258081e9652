/*
 * Replaces stored ActiveAndroid model rows that match an optional where clause, and reads models
 * out of cursors. update and updateList each open a transaction, delete matching rows found
 * through genFrom and removeAll, then save the new data. An exception thrown before
 * setTransactionSuccessful leaves the transaction unmarked, so endTransaction does not commit it.
 * The where clause and arguments are shared state set by a constructor or setter and used by every
 * later update.
 */
package com.nd.hy.android.hermes.frame.loader;

import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.nd.hy.android.hermes.frame.base.HermesLogger;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.List;

public class ModelDao<T extends Model> {
    private Class<T> mClazz;
    private String mWhere;
    private String[] mWhereArgs;

    public ModelDao(Class<T> clazz) {
        mClazz = clazz;
    }

    public ModelDao(Class<T> clazz, String where) {
        mClazz = clazz;
        mWhere = where;
    }

    public ModelDao(Class<T> clazz, String where, String[] whereArgs) {
        mClazz = clazz;
        mWhere = where;
        mWhereArgs = whereArgs;
    }

    public ModelDao(Class<T> clazz, ProviderCriteria providerCriteria) {
        mClazz = clazz;
        mWhere = providerCriteria.getWhereClause();
        mWhereArgs = providerCriteria.getWhereParams();
    }

    public String getWhere() {
        return mWhere;
    }

    public void setWhere(String where) {
        mWhere = where;
    }

    public String[] getWhereArgs() {
        return mWhereArgs;
    }

    public void setWhereArgs(String[] whereArgs) {
        mWhereArgs = whereArgs;
    }

    public final void update(T data) {
        ActiveAndroid.beginTransaction();
        try {
            doUpdate(data);
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * With null data the matching rows are only deleted and nothing is saved.
     */
    private void doUpdate(T data) {
        From q = genFrom(0);
        removeAll(q, 0);
        if (null != data) {
            data.save();
            Log.e("ModelDao save", data.toString());
        }
    }

    public final void updateList(List<T> list, int offset) {
        ActiveAndroid.beginTransaction();
        try {
            doUpdateList(list, offset);
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Keeps the first offset matched rows and deletes the rest, then saves every list entry; e.g.
     * offset 2 with 5 matches deletes matches 2 to 4 and keeps 0 and 1.
     */
    protected void doUpdateList(List<T> list, int offset) {
        From q = genFrom(offset);
        removeAll(q, offset);
        if (null != list) {
            for (T entry : list) {
                entry.save();
                Log.e("ModelDao", "save " + entry.toString());
            }
        }
    }

    /**
     * The offset is not used here; the where clause is applied only when set, with the arguments
     * cast to Object[] for the varargs call.
     */
    private From genFrom(int offset) {
        From q = new Select().from(mClazz);
        if (null != mWhere) {
            if (null == mWhereArgs) {
                q = q.where(mWhere);
            } else {
                q = q.where(mWhere, (Object[]) mWhereArgs);
            }
        }
        return q;
    }

    /**
     * Rows are deleted from index offset of the query result to its end, so an offset at or past
     * the size deletes nothing. A SQLException is logged and swallowed, so the caller still goes
     * on to save.
     */
    private void removeAll(From q, int offset) {
        try {
            List<T> list = q.execute();
            if (list != null) {
                int size = list.size();
                for (int i = offset; i < size; i++) {
                    list.get(i).delete();
                    Log.e("ModelDao", "remove " + list.get(i).toString());
                }
            }
        } catch (SQLException e) {
            Log.e("ModelDao", "removeAll", e);
        }
    }

    public static <T extends Model> List<T> listFromCursor(Cursor cursor, Class<T> clazz) {
        List<T> list = null;
        if (cursor != null) {
            list = new ArrayList<T>();
            // Rewinds before the first row so iteration covers all rows even if the cursor was
            // moved earlier.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                T model = null;
                try {
                    model = clazz.newInstance();
                    model.loadFromCursor(cursor);
                    list.add(model);
                } catch (InstantiationException ex1) {
                    HermesLogger.E.print(ex1);
                } catch (IllegalAccessException ex2) {
                    HermesLogger.E.print(ex2);
                }
            }
        }
        return list;
    }
}
