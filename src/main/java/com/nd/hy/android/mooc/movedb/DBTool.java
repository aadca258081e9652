/*
 * Reads an existing SQLite database file read-only and turns query results into bean lists or
 * column-name maps. openDB lazily opens the file under the app's database directory, and the query
 * methods call it themselves. cursorToList and doQueryToBeanList map columns onto a bean's
 * declared fields by exact name through setFieldValue. The single SQLiteDatabase is held in db and
 * shared by every query until closeDB releases it. getFieldValue and initCV go the other way,
 * reading field values and packing them into ContentValues.
 */
package com.nd.hy.android.mooc.movedb;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hy.android.commons.util.Ln;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBTool {
    private Context context;
    private String dbName;
    /**
     * Stays null until openDB finds the file and opens it, and again after closeDB.
     */
    private SQLiteDatabase db = null;

    public DBTool(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    /**
     * 获取SQLiteDatabase对象
     * @return
     */
    public SQLiteDatabase getDb() {
        // Returns null unless openDB has already opened the file.
        return this.db;
    }

    /**
     * 关闭DB
     */
    public void closeDB() {
        if (null != db) {
            db.close();
            // Clearing the field lets a later openDB open the file again instead of reusing a
            // closed handle.
            db = null;
        }
    }

    /**
     * 将一个cursor中的结果包装成BEAN的列表
     * @param cursor
     * @param bean
     * @return
     */
    public <T> List<T> cursorToList(Cursor cursor, Class<T> bean) {
        T beanObj = null;
        List<T> listBean = new ArrayList<T>();
        // A null cursor yields an empty list.
        if (null != cursor) {
            //判断游标是否为空
            if (cursor.moveToFirst()) {
                //遍历游标
                do {
                    // The try sits inside the loop, so a row whose bean cannot be created or
                    // filled is logged and skipped while later rows are still read.
                    try {
                        // The bean class needs a no-argument constructor reachable by newInstance.
                        beanObj = bean.newInstance();
                        // Only fields declared on the class itself are matched, not inherited
                        // ones.
                        Field[] fs = bean.getDeclaredFields();
                        for (Field f : fs) {
                            String fileName = f.getName();
                            // A field is filled only when a column has exactly its name; fields
                            // with no matching column keep their default values.
                            int columnIndex = cursor.getColumnIndex(fileName);
                            if (columnIndex != -1) {
                                //设置属性的值
                                setFieldValue(f, beanObj, cursor, columnIndex);
                            }
                        }
                        //把获取到的对象加入到list中
                        listBean.add(beanObj);
                    } catch (IllegalAccessException e) {
                        Ln.e(e);
                    } catch (InstantiationException e) {
                        Ln.e(e);
                    }
                } while (cursor.moveToNext());
            }
            // The cursor passed in is closed here, so callers must not use it afterwards.
            cursor.close();
        }
        return listBean;
    }

    /**
     * 给bean的属性赋值
     * @param f
     * @param beanObj
     * @param cursor
     * @param columnIndex
     */
    private <T> void setFieldValue(Field f, Object beanObj, Cursor cursor, int columnIndex) throws IllegalAccessException {
        if (null != cursor) {
            f.setAccessible(true);
            // The field's type name is compared with the primitive or String name, so wrapper
            // types such as Integer match none of these branches and stay unset.
            if (f.getType().getName().equals(String.class.getCanonicalName())) {
                f.set(beanObj, cursor.getString(columnIndex));
            } else if (f.getType().getName().equals(double.class.getCanonicalName())) {
                f.set(beanObj, cursor.getDouble(columnIndex));
            } else if (f.getType().getName().equals(int.class.getCanonicalName())) {
                f.set(beanObj, cursor.getInt(columnIndex));
            } else if (f.getType().getName().equals(short.class.getCanonicalName())) {
                f.set(beanObj, cursor.getShort(columnIndex));
            } else if (f.getType().getName().equals(long.class.getCanonicalName())) {
                f.set(beanObj, cursor.getLong(columnIndex));
            } else if (f.getType().getName().equals(float.class.getCanonicalName())) {
                f.set(beanObj, cursor.getFloat(columnIndex));
            } else if (f.getType().getName().equals(Boolean.class.getCanonicalName()) || f.getType().getName().equals(boolean.class.getCanonicalName())) {
                // A Boolean or boolean field becomes true when the column text is "1" or "true" in
                // any case. For example, "1" and "TRUE" give true, while "0" and null give false.
                f.set(beanObj, "1".equals(cursor.getString(columnIndex)) || Boolean.valueOf(cursor.getString(columnIndex)));
            }
            // Access is reset after each field, so every call sets it again before writing.
            f.setAccessible(false);
        }
    }


    /**
     * 执行查询的SQL语句
     * @param sql 查询SQL
     * @param bean 转换为Bean实例类型
     * @return
     */
    public <T> List<T> doQueryToBeanList(String sql, Class<T> bean) {
        // If the file is missing or cannot be opened, db stays null and the check below returns an
        // empty list.
        openDB();
        T beanObj = null;
        List<T> listBean = new ArrayList<T>();
        if (db == null) {
            return listBean;
        }
        Cursor cursor = db.rawQuery(sql, null);
        // One try covers the whole loop, so the first reflection failure ends reading and returns
        // the rows built before it.
        try {
            if (cursor.moveToFirst()) {
                do {
                    // A new instance is made for each row, so no object is shared between list
                    // entries.
                    beanObj = bean.newInstance();
                    Field[] fs = bean.getDeclaredFields();
                    for (int i = 0; i < fs.length; i++) {
                        String key = fs[i].getName();

                        int columnIndex = cursor.getColumnIndex(key);
                        if (columnIndex != -1) {
                            setFieldValue(fs[i], beanObj, cursor, columnIndex);
                        }
                    }
                    listBean.add(beanObj);

                } while (cursor.moveToNext());
            }
        } catch (IllegalAccessException e) {
            Ln.e(e);
        } catch (InstantiationException e) {
            Ln.e(e);
        } finally {
            // The cursor is closed on both success and failure.
            if (cursor != null) {
                cursor.close();
            }
        }
        return listBean;
    }

    /**
     * 取出bean中属性的值
     * @param obj
     * @param f
     * @return
     */
    @SuppressLint("UseValueOf")
    private Object getFieldValue(Object obj, Field f) {
        // Stays null if reading the field throws, so callers receive null for that field.
        Object value = null;
        //取消访问检查，以便读取私有属性
        f.setAccessible(true);
        try {
            // int, long and their wrappers are read with the typed getters and boxed. Any other
            // type, including primitive float, falls through to f.get, which also returns a boxed
            // value.
            if (f.getType().isAssignableFrom(Integer.class) || f.getType().isAssignableFrom(int.class)) {
                value = new Integer(f.getInt(obj));
            } else if (f.getType().isAssignableFrom(Long.class) || f.getType().isAssignableFrom(long.class)) {
                value = new Long(f.getLong(obj));
            } else if (f.getType().isAssignableFrom(Float.class)) {
                value = new Float(f.getFloat(obj));
            } else if (f.getType().isAssignableFrom(Boolean.class)) {
                value = new Boolean(f.getBoolean(obj));
            } else {
                value = f.get(obj);
            }
        } catch (IllegalArgumentException e) {
            Ln.e(e);
        } catch (IllegalAccessException e) {
            Ln.e(e);
        } finally {
            // The finally block restores the access check even when the read throws.
            f.setAccessible(false);
        }
        return value;
    }


    /**
     * 初始化ContentValues，ID/_ID 列不写入
     * @param cv content values
     * @param key 属性名
     * @param f 属性
     * @param value 属性的值
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initCV(ContentValues cv, String key, Field f, Object value) {
        // Branch order matters: each field type is matched to the first ContentValues.put overload
        // that fits it.
        if (f.getType().isAssignableFrom(Integer.class) || f.getType().isAssignableFrom(int.class)) {
            // A field named id or _id in any case is never put into cv, whatever its value. An int
            // field named "count" holding 5 is put as count=5.
            if (key.toUpperCase().equals("ID") || key.toUpperCase().equals("_ID")) {
                if (new Integer(0).equals((Integer) value)) {
                }

            } else {
                cv.put(key, (Integer) value);
            }
        } else if (f.getType().isAssignableFrom(Long.class) || f.getType().isAssignableFrom(long.class)) {
            if (key.toUpperCase().equals("ID") || key.toUpperCase().equals("_ID")) {
                if (new Long(0).equals((Long) value)) {
                }
            } else {
                cv.put(key, (Long) value);
            }
        } else if (f.getType().isAssignableFrom(Float.class) || f.getType().isAssignableFrom(float.class)) {
            cv.put(key, (Float) value);
        } else if (f.getType().isAssignableFrom(String.class)) {
            cv.put(key, (String) value);
        } else if (f.getType().isAssignableFrom(Boolean.class) || f.getType().isAssignableFrom(boolean.class)) {
            cv.put(key, (Boolean) value);
        } else if (f.getType().isAssignableFrom(Date.class)) {
            // Dates are stored as text in this pattern, e.g. "2020-01-31 14:05:09", with the
            // default locale and time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            cv.put(key, formatter.format(value));
        } else {
            try {
                // Any other type is written with Java serialization and stored as a byte array, so
                // it must be Serializable. A failure only logs, and the key is left out.
                ByteArrayOutputStream bouts = new ByteArrayOutputStream();
                ObjectOutputStream outs = new ObjectOutputStream(bouts);
                outs.writeObject(value);
                cv.put(key, bouts.toByteArray());
            } catch (IOException e) {
                Ln.e(e);
            }
        }

    }

    /**
     * 打开数据库
     */
    public void openDB() {
        // Does nothing when a handle is already held, so repeated calls reuse one connection.
        if (db == null) {
            // The path is resolved inside the app's private database directory from dbName.
            File file = context.getDatabasePath(dbName);
            if (file.exists()) {
                try {
                    // Opened read-only, so writes through getDb() fail.
                    db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                } catch (Exception e) {
                    // An open failure is only logged, and db stays null for later calls to detect.
                    Ln.v(dbName + " is not exitsts.");
                }
            }
        }
    }

    /**
     * 执行某句SQL语句
     * @param sql
     * @return
     */
    public List<Map<String, String>> query(String sql) {
        openDB();
        List<Map<String, String>> rtnResultList = new ArrayList<Map<String, String>>();
        // Kept outside the try so the finally block can close whatever cursor was created.
        Cursor cursor = null;
        try {
            // Any exception, including one raised because db is still null, is logged by the catch
            // below, and the rows collected so far are returned.
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                Map<String, String> mapRtn = new HashMap<String, String>();
                // Each row becomes its own map from column name to string value. A SQL NULL is
                // stored as a null value.
                int colNum = cursor.getColumnCount();
                for (int i = 0; i < colNum; i++) {
                    String colName = cursor.getColumnName(i);
                    String colValue = cursor.getString(i);
                    // When two result columns share a name, the later one overwrites the earlier
                    // in the map.
                    mapRtn.put(colName, colValue);
                }
                rtnResultList.add(mapRtn);
            }
        } catch (Exception e) {
            Ln.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rtnResultList;
    }
}
