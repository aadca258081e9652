/*
 * A small working replacement of ActiveAndroid (com.activeandroid), which is not served:
 * only the members this app calls, on android.database.sqlite.
 */
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.LruCache;

import com.activeandroid.util.Log;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ActiveAndroid 的全局状态：应用 Context、数据库、各 Model 的表信息、已读出的实体缓存。
 * 同一 (表, id) 在内存中只保留一个实体，再次查询时复用该实体并以数据库中的值刷新。
 */
public final class Cache {

    private static final String DEFAULT_DB_NAME = "Application.db";
    private static final int DEFAULT_DB_VERSION = 1;
    private static final int ENTITY_CACHE_SIZE = 1024;

    private static Context sContext;
    private static SQLiteOpenHelper sDatabaseHelper;
    private static final Map<Class<? extends Model>, TableInfo> sTableInfos = new HashMap<Class<? extends Model>, TableInfo>();
    private static final Set<String> sCreatedTables = Collections.synchronizedSet(new HashSet<String>());
    private static final LruCache<String, Model> sEntities = new LruCache<String, Model>(ENTITY_CACHE_SIZE);

    private static ObjectMapper sMapper;

    private Cache() {
    }

    static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sContext == app) {
            Log.d("ActiveAndroid", "ActiveAndroid already initialized.");
            return;
        }
        dispose();
        sContext = app;
        String dbName = DEFAULT_DB_NAME;
        int dbVersion = DEFAULT_DB_VERSION;
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                if (metaData.get("AA_DB_NAME") != null) {
                    dbName = String.valueOf(metaData.get("AA_DB_NAME"));
                }
                if (metaData.get("AA_DB_VERSION") != null) {
                    dbVersion = Integer.parseInt(String.valueOf(metaData.get("AA_DB_VERSION")));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Couldn't read the manifest meta-data.", e);
        }
        // The library's helper creates every model table in onCreate and runs the SQL migration
        // scripts from assets in onUpgrade. This helper does neither: each table is built or
        // extended by getTable on first use.
        sDatabaseHelper = new SQLiteOpenHelper(app, dbName, null, dbVersion) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // 表在第一次使用时建立
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // 缺少的列在第一次使用时补上
            }
        };
        Log.d("ActiveAndroid", "ActiveAndroid initialized: " + dbName + " v" + dbVersion);
    }

    static synchronized void dispose() {
        if (sDatabaseHelper != null) {
            sDatabaseHelper.close();
        }
        sDatabaseHelper = null;
        sContext = null;
        sCreatedTables.clear();
        sEntities.evictAll();
    }

    public static synchronized Context getContext() {
        return sContext;
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sDatabaseHelper == null) {
            throw new IllegalStateException("You must call ActiveAndroid.initialize(context) first.");
        }
        return sDatabaseHelper.getWritableDatabase();
    }

    /**
     * Builds a TableInfo for any Model class on its first request. The library instead returns
     * only info gathered by scanning the app's model classes at initialization.
     */
    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTableInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTableInfos.put(type, info);
        }
        return info;
    }

    /**
     * 取得表信息，并保证该表（及其外键引用的表）已在数据库中建立。
     * 建表在数据库事务中进行（不持有本类的锁），由数据库自身的锁排队。
     */
    public static TableInfo getTable(Class<? extends Model> type) {
        // The library has no such step, since its tables already exist after onCreate. Here a
        // table is created, after the tables it references, on its first use after initialize or
        // dispose.
        TableInfo info = getTableInfo(type);
        if (!sCreatedTables.contains(info.getTableName())) {
            for (Class<? extends Model> referenced : info.getReferencedTypes()) {
                if (referenced != type) {
                    getTable(referenced);
                }
            }
            SQLiteDatabase db = openDatabase();
            db.beginTransaction();
            try {
                info.createOrUpgrade(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // 在外层事务中建的表可能随外层事务回滚，此时不记为已建，下次再检查
            if (!db.inTransaction()) {
                sCreatedTables.add(info.getTableName());
            }
        }
        return info;
    }

    /** 由表名找 Model 类（该类必须已用过） */
    public static synchronized Class<? extends Model> getTypeOfTable(String tableName) {
        for (TableInfo info : sTableInfos.values()) {
            if (info.getTableName().equalsIgnoreCase(tableName)) {
                return info.getType();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ 实体缓存

    private static String entityKey(Class<? extends Model> type, long id) {
        return getTableInfo(type).getTableName() + "@" + id;
    }

    static synchronized void addEntity(Model entity) {
        if (entity.getId() != null) {
            sEntities.put(entityKey(entity.getClass(), entity.getId()), entity);
        }
    }

    static synchronized Model getEntity(Class<? extends Model> type, long id) {
        return sEntities.get(entityKey(type, id));
    }

    static synchronized void removeEntity(Class<? extends Model> type, long id) {
        sEntities.remove(entityKey(type, id));
    }

    /** 外键字段的值：缓存中的实体，或从表中读出 */
    static Model loadEntity(Class<? extends Model> type, long id) {
        Model entity = getEntity(type, id);
        if (entity != null) {
            return entity;
        }
        TableInfo info = getTable(type);
        List<Model> list = processCursor(type, openDatabase().rawQuery(
                "SELECT * FROM " + info.getTableName() + " WHERE " + info.getIdName() + "=? LIMIT 1",
                new String[]{String.valueOf(id)}));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 把查询结果转换成实体列表（已在内存中的实体复用并刷新），并关闭 cursor。
     */
    @SuppressWarnings("unchecked")
    public static <T extends Model> List<T> processCursor(Class<? extends Model> type, Cursor cursor) {
        List<T> entities = new ArrayList<T>();
        try {
            TableInfo info = getTableInfo(type);
            int idIndex = cursor.getColumnIndex(info.getIdName());
            while (cursor.moveToNext()) {
                Model entity = idIndex >= 0 && !cursor.isNull(idIndex) ? getEntity(type, cursor.getLong(idIndex)) : null;
                if (entity == null) {
                    entity = newInstance(type);
                }
                entity.loadFromCursor(cursor);
                entities.add((T) entity);
            }
        } finally {
            cursor.close();
        }
        return entities;
    }

    static Model newInstance(Class<? extends Model> type) {
        try {
            java.lang.reflect.Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Couldn't create " + type.getName() + ", a Model needs a constructor without arguments", e);
        }
    }

    // ------------------------------------------------------------------ JSON 文本列

    private static synchronized ObjectMapper mapper() {
        if (sMapper == null) {
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
            // 按字段存取，避免计算型 getter/setter 的副作用
            mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
            mapper.setVisibility(PropertyAccessor.CREATOR, JsonAutoDetect.Visibility.ANY);
            sMapper = mapper;
        }
        return sMapper;
    }

    static TypeFactory typeFactory() {
        return mapper().getTypeFactory();
    }

    static String toJson(Object value) {
        try {
            return mapper().writeValueAsString(value);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't write " + value.getClass().getName() + " as JSON", e);
        }
    }

    static Object fromJson(String json, JavaType type) {
        if (json == null) {
            return null;
        }
        try {
            return mapper().readValue(json, type);
        } catch (IOException e) {
            Log.e("Couldn't read JSON as " + type, e);
            return null;
        }
    }
}
