/*
 * A small working replacement of ActiveAndroid (com.activeandroid), which is not served:
 * only the members this app calls, on android.database.sqlite.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * 数据表中的一行。子类用 @Table 声明表，用 @Column 声明列，需有无参构造函数。
 * save / delete 之后通知 {@link ContentProvider} 上该表的观察者（Loader 据此重新加载）。
 */
public abstract class Model {

    private Long mId = null;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    /**
     * 新行插入，已有 id 的行更新（该行已不在表中时以原 id 重新插入）。
     *
     * @return 行 id，插入失败时为 -1
     */
    public final Long save() {
        TableInfo info = Cache.getTable(getClass());
        SQLiteDatabase db = Cache.openDatabase();
        ContentValues values = new ContentValues();
        info.writeValues(this, values);
        // A failed insert leaves mId null here, whereas the library stores insert's -1 as the id.
        // An update that matches no row re-inserts with the old id, where the library only runs
        // the update.
        if (mId == null) {
            long id = db.insert(info.getTableName(), null, values);
            if (id == -1) {
                // 插入失败（如违反唯一约束），保持未保存状态
                return id;
            }
            mId = id;
        } else {
            int rows = db.update(info.getTableName(), values, info.getIdName() + "=?",
                    new String[]{String.valueOf(mId)});
            if (rows == 0) {
                values.put(info.getIdName(), mId);
                db.insert(info.getTableName(), null, values);
            }
        }
        Cache.addEntity(this);
        notifyChange(info, mId);
        return mId;
    }

    public final void delete() {
        TableInfo info = Cache.getTable(getClass());
        Cache.openDatabase().delete(info.getTableName(), info.getIdName() + "=?",
                new String[]{String.valueOf(mId)});
        if (mId != null) {
            Cache.removeEntity(getClass(), mId);
        }
        notifyChange(info, mId);
    }

    public static void delete(Class<? extends Model> type, long id) {
        TableInfo info = Cache.getTable(type);
        new Delete().from(type).where(info.getIdName() + "=?", id).execute();
        Cache.removeEntity(type, id);
    }

    /**
     * 从当前行读出 id 与各列的值（cursor 中没有的列不动）。
     */
    public final void loadFromCursor(Cursor cursor) {
        TableInfo info = Cache.getTableInfo(getClass());
        int idIndex = cursor.getColumnIndex(info.getIdName());
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            mId = cursor.getLong(idIndex);
        }
        info.readValues(this, cursor);
        if (mId != null) {
            Cache.addEntity(this);
        }
    }

    /**
     * 以外键 foreignKey 引用本行的 type 类的所有行。
     */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type)
                .where(Cache.getTableInfo(type).getTableName() + "." + foreignKey + "=?", getId())
                .execute();
    }

    private static void notifyChange(TableInfo info, Long id) {
        Cache.getContext().getContentResolver()
                .notifyChange(ContentProvider.createUri(info.getType(), id), null);
    }
}
