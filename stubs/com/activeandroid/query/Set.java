/*
 * A small working replacement of ActiveAndroid (com.activeandroid), which is not served:
 * only the members this app calls, on android.database.sqlite.
 */
package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.content.ContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * UPDATE 语句的 SET / WHERE 部分。
 */
public final class Set {

    private final Class<? extends Model> mType;
    private final String mSet;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArguments = new ArrayList<Object>();

    Set(Class<? extends Model> type, String set) {
        mType = type;
        mSet = set;
    }

    public Set where(String where, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append(where);
        if (args != null) {
            for (Object arg : args) {
                mArguments.add(From.toSqlArgument(arg));
            }
        }
        return this;
    }

    public void execute() {
        TableInfo info = Cache.getTable(mType);
        String sql = "UPDATE " + info.getTableName() + " SET " + mSet
                + (mWhere.length() > 0 ? " WHERE " + mWhere : "");
        Cache.openDatabase().execSQL(sql, mArguments.toArray());
        Cache.getContext().getContentResolver().notifyChange(ContentProvider.createUri(mType, null), null);
    }
}
