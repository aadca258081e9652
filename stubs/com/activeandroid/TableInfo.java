/*
 * A small working replacement of ActiveAndroid (com.activeandroid), which is not served:
 * only the members this app calls, on android.database.sqlite.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.util.Log;
import com.fasterxml.jackson.databind.JavaType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 一个 Model 类对应的表：表名、主键名、列字段，以及字段值与数据库值之间的转换。
 * 表在第一次使用时按 @Table / @Column 建立（CREATE TABLE IF NOT EXISTS），缺少的列随后补上。
 */
public final class TableInfo {

    private final Class<? extends Model> mType;
    private final String mTableName;
    private final String mIdName;
    private final Map<Field, String> mColumnNames = new LinkedHashMap<Field, String>();

    TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        if (table != null) {
            mTableName = TextUtils.isEmpty(table.name()) ? type.getSimpleName() : table.name();
            mIdName = table.id();
        } else {
            mTableName = type.getSimpleName();
            mIdName = Table.DEFAULT_ID_NAME;
        }
        // 子类到 Model 之间各级声明的列
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                mColumnNames.put(field, TextUtils.isEmpty(column.name()) ? field.getName() : column.name());
            }
        }
    }

    public Class<? extends Model> getType() {
        return mType;
    }

    public String getTableName() {
        return mTableName;
    }

    public String getIdName() {
        return mIdName;
    }

    public Collection<Field> getFields() {
        return mColumnNames.keySet();
    }

    public String getColumnName(Field field) {
        return mColumnNames.get(field);
    }

    // ------------------------------------------------------------------ 建表

    void createOrUpgrade(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName)
                .append(" (").append(mIdName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : getFields()) {
            sql.append(", ").append(columnDefinition(field, true));
        }
        sql.append(")");
        db.execSQL(sql.toString());

        // 旧表缺少的列
        Set<String> existing = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + mTableName + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        // Columns missing from an existing table are added here on first use; the library changes
        // existing tables only through its migration scripts.
        for (Field field : getFields()) {
            if (!existing.contains(getColumnName(field).toLowerCase())) {
                db.execSQL("ALTER TABLE " + mTableName + " ADD COLUMN " + columnDefinition(field, false));
            }
        }

        for (Field field : getFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column.index()) {
                String name = getColumnName(field);
                db.execSQL("CREATE INDEX IF NOT EXISTS index_" + mTableName + "_" + name
                        + " ON " + mTableName + " (" + name + ")");
            }
        }
    }

    private String columnDefinition(Field field, boolean withConstraints) {
        Column column = field.getAnnotation(Column.class);
        Class<?> fieldType = field.getType();
        StringBuilder definition = new StringBuilder(getColumnName(field)).append(' ')
                .append(sqlType(field));
        if (withConstraints) {
            if (column.unique()) {
                definition.append(" UNIQUE ON CONFLICT FAIL");
            }
            if (column.notNull()) {
                definition.append(" NOT NULL ON CONFLICT FAIL");
            }
        }
        if (!column.isJsonText() && Model.class.isAssignableFrom(fieldType)) {
            @SuppressWarnings("unchecked")
            TableInfo parent = Cache.getTableInfo((Class<? extends Model>) fieldType);
            definition.append(" REFERENCES ").append(parent.getTableName())
                    .append('(').append(parent.getIdName()).append(')')
                    .append(" ON DELETE ").append(column.onDelete().toSql())
                    .append(" ON UPDATE NO ACTION");
        }
        return definition.toString();
    }

    private static String sqlType(Field field) {
        Column column = field.getAnnotation(Column.class);
        Class<?> type = field.getType();
        if (column.isJsonText()) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || Date.class.isAssignableFrom(type)
                || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    /** 外键字段引用的 Model 类 */
    List<Class<? extends Model>> getReferencedTypes() {
        List<Class<? extends Model>> types = new ArrayList<Class<? extends Model>>();
        for (Field field : getFields()) {
            if (!field.getAnnotation(Column.class).isJsonText() && Model.class.isAssignableFrom(field.getType())) {
                @SuppressWarnings("unchecked")
                Class<? extends Model> referenced = (Class<? extends Model>) field.getType();
                types.add(referenced);
            }
        }
        return types;
    }

    // ------------------------------------------------------------------ 读写字段

    void writeValues(Model model, ContentValues values) {
        for (Field field : getFields()) {
            String name = getColumnName(field);
            Object value;
            try {
                value = field.get(model);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            Column column = field.getAnnotation(Column.class);
            Class<?> type = field.getType();
            if (value == null) {
                values.putNull(name);
            } else if (column.isJsonText()) {
                values.put(name, Cache.toJson(value));
            } else if (value instanceof Integer) {
                values.put(name, (Integer) value);
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Short) {
                values.put(name, (Short) value);
            } else if (value instanceof Byte) {
                values.put(name, (Byte) value);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Float) {
                values.put(name, (Float) value);
            } else if (value instanceof Double) {
                values.put(name, (Double) value);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Character) {
                values.put(name, value.toString());
            } else if (value instanceof Date) {
                values.put(name, ((Date) value).getTime());
            } else if (value instanceof Enum) {
                values.put(name, ((Enum<?>) value).name());
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            } else if (value instanceof Model) {
                Long id = ((Model) value).getId();
                if (id == null) {
                    values.putNull(name);
                } else {
                    values.put(name, id);
                }
            } else {
                // 其他类型以 JSON 文本存放
                values.put(name, Cache.toJson(value));
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void readValues(Model model, Cursor cursor) {
        for (Field field : getFields()) {
            int index = cursor.getColumnIndex(getColumnName(field));
            if (index < 0) {
                continue;
            }
            Column column = field.getAnnotation(Column.class);
            Class<?> type = field.getType();
            boolean isNull = cursor.isNull(index);
            Object value = null;
            if (isNull) {
                if (type.isPrimitive()) {
                    continue;
                }
            } else if (column.isJsonText()) {
                value = Cache.fromJson(cursor.getString(index), jsonType(field));
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == char.class || type == Character.class) {
                String text = cursor.getString(index);
                value = text.isEmpty() ? null : text.charAt(0);
            } else if (Date.class.isAssignableFrom(type)) {
                value = new Date(cursor.getLong(index));
            } else if (type.isEnum()) {
                try {
                    value = Enum.valueOf((Class<Enum>) type, cursor.getString(index));
                } catch (IllegalArgumentException e) {
                    Log.e("Unknown enum value in " + mTableName + "." + getColumnName(field), e);
                }
            } else if (type == byte[].class) {
                value = cursor.getBlob(index);
            } else if (Model.class.isAssignableFrom(type)) {
                value = Cache.loadEntity((Class<? extends Model>) type, cursor.getLong(index));
            } else {
                value = Cache.fromJson(cursor.getString(index), jsonType(field));
            }
            if (value == null && type.isPrimitive()) {
                continue;
            }
            try {
                field.set(model, value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static JavaType jsonType(Field field) {
        Column column = field.getAnnotation(Column.class);
        if (column.collection() != void.class && Collection.class.isAssignableFrom(column.collection())) {
            @SuppressWarnings("unchecked")
            Class<? extends Collection> collection = (Class<? extends Collection>) column.collection();
            Class<?> element = column.element() != void.class ? column.element() : Object.class;
            return Cache.typeFactory().constructCollectionType(collection, element);
        }
        if (column.element() != void.class) {
            return Cache.typeFactory().constructType(column.element());
        }
        return Cache.typeFactory().constructType(field.getGenericType());
    }
}
