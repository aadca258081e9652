/*
 * Replaces cached ActiveAndroid rows of one model class that match a fixed where clause, or the
 * whole table when the clause is null. Each public method queries the matching rows, deletes the
 * ones being replaced and saves the new items, all inside one transaction. If anything fails
 * before the success mark, the transaction is rolled back and the old rows stay. Clause and
 * arguments are fixed at construction.
 */
package com.nd.hy.android.mooc.data.base;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * <p>Description: 按查询条件替换本地缓存记录的数据接口</p>
 * 条件为空时作用于整张表.
 */
public class BaseModelDao<T extends Model> {

    private final Class<T> mClass;

    private final String mWhere;

    private final Object[] mWhereArgs;

    public BaseModelDao(Class<T> cls) {
        // A null where clause makes every query cover the whole table.
        this(cls, null);
    }

    public BaseModelDao(Class<T> cls, String where, Object... whereArgs) {
        mClass = cls;
        mWhere = where;
        mWhereArgs = whereArgs;
    }

    /**
     * 用一条记录替换符合条件的记录
     */
    public void update(T item) {
        ActiveAndroid.beginTransaction();
        try {
            for (T old : queryList()) {
                // Matching rows whose id differs from item's are deleted. item is then saved,
                // updating its own row if it already exists.
                if (!old.getId().equals(item.getId())) {
                    old.delete();
                }
            }
            item.save();
            // Without this mark, endTransaction in finally rolls back all the deletes and saves.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * 用列表替换符合条件的全部记录
     */
    public void updateList(List<T> list) {
        ActiveAndroid.beginTransaction();
        try {
            // Every matching row is deleted. A null or empty list then just leaves them cleared.
            for (T old : queryList()) {
                old.delete();
            }
            saveList(list);
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * 分页替换: 符合条件的记录中保留前 (count - pageSize) 条, 其后的用本页列表替换
     *
     * @param list     本页数据
     * @param pageSize 每页条数
     * @param count    到本页为止的总条数, 即 (页号 + 1) * pageSize
     */
    public void updateList(List<T> list, int pageSize, int count) {
        ActiveAndroid.beginTransaction();
        try {
            List<T> olds = queryList();
            // Example: pageSize 20 and count 60 (the third page) keep indexes 0 to 39 and delete
            // from 40 on. When count is below pageSize the start is 0, so the first page replaces
            // everything.
            for (int i = Math.max(count - pageSize, 0); i < olds.size(); i++) {
                olds.get(i).delete();
            }
            saveList(list);
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private void saveList(List<T> list) {
        // Null is treated as an empty list.
        if (list != null) {
            for (T item : list) {
                item.save();
            }
        }
    }

    private List<T> queryList() {
        From from = new Select().from(mClass);
        if (mWhere != null) {
            // whereArgs bind to the placeholders in mWhere.
            from.where(mWhere, mWhereArgs);
        }
        // 按插入顺序(行id)返回
        return from.execute();
    }
}
