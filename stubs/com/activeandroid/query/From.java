/*
 * A small working replacement of ActiveAndroid (com.activeandroid), which is not served:
 * only the members this app calls, on android.database.sqlite.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.content.ContentProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * FROM table [WHERE ...]：SELECT 时读出实体，DELETE 时删除行。
 */
public final class From implements Sqlable {

    private final Sqlable mQueryBase;
    private final Class<? extends Model> mType;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArguments = new ArrayList<Object>();
    private String mOrderBy;

    From(Class<? extends Model> table, Sqlable queryBase) {
        mType = table;
        mQueryBase = queryBase;
    }

    /**
     * 多次调用时以 AND 连接。
     */
    public From where(String clause) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append(clause);
        return this;
    }

    public From where(String clause, Object... args) {
        where(clause);
        if (args != null) {
            for (Object arg : args) {
                mArguments.add(toSqlArgument(arg));
            }
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    static Object toSqlArgument(Object arg) {
        if (arg instanceof Model) {
            return ((Model) arg).getId();
        } else if (arg instanceof Boolean) {
            return (Boolean) arg ? 1 : 0;
        } else if (arg instanceof Date) {
            return ((Date) arg).getTime();
        } else if (arg instanceof Enum) {
            return ((Enum<?>) arg).name();
        }
        return arg;
    }

    @Override
    public String toSql() {
        TableInfo info = Cache.getTable(mType);
        return mQueryBase.toSql() + "FROM " + info.getTableName()
                + (mWhere.length() > 0 ? " WHERE " + mWhere : "")
                + (mOrderBy != null ? " ORDER BY " + mOrderBy : "");
    }

    private String[] getArguments() {
        String[] args = new String[mArguments.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = mArguments.get(i);
            args[i] = arg == null ? null : arg.toString();
        }
        return args;
    }

    /**
     * SELECT：所有匹配的实体；DELETE：删除匹配的行，返回 null。
     */
    public <T extends Model> List<T> execute() {
        if (mQueryBase instanceof Select) {
            Cursor cursor = Cache.openDatabase().rawQuery(toSql(), getArguments());
            return Cache.processCursor(mType, cursor);
        }
        Cache.openDatabase().execSQL(toSql(), mArguments.toArray());
        Cache.getContext().getContentResolver().notifyChange(ContentProvider.createUri(mType, null), null);
        return null;
    }

    /**
     * SELECT：第一个匹配的实体（没有时为 null）；DELETE：同 {@link #execute()}。
     */
    public <T extends Model> T executeSingle() {
        if (mQueryBase instanceof Select) {
            Cursor cursor = Cache.openDatabase().rawQuery(toSql() + " LIMIT 1", getArguments());
            List<T> entities = Cache.processCursor(mType, cursor);
            return entities.isEmpty() ? null : entities.get(0);
        }
        execute();
        return null;
    }

    /**
     * 是否有匹配的行。
     */
    public boolean exists() {
        Cursor cursor = Cache.openDatabase().rawQuery("SELECT EXISTS(" + toSql() + ")", getArguments());
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
        }
    }
}
