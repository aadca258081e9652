/*
 * A small working replacement of ActiveAndroid (com.activeandroid), which is not served:
 * only the members this app calls, on android.database.sqlite.
 */
package com.activeandroid.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

/**
 * 以 content://&lt;包名&gt;/&lt;表名&gt;[/id] 提供各 Model 表的 ContentProvider，供 CursorLoader 查询；
 * Model 保存、删除时通知这些 Uri，Loader 随之重新加载。
 * 需在 AndroidManifest 中以应用包名为 authority 声明。
 */
public class ContentProvider extends android.content.ContentProvider {

    private static String sAuthority;

    @Override
    public boolean onCreate() {
        sAuthority = getContext().getPackageName();
        ActiveAndroid.initialize(getContext());
        return true;
    }

    public static Uri createUri(Class<? extends Model> type, Long id) {
        StringBuilder uri = new StringBuilder("content://").append(getAuthority()).append('/')
                .append(Cache.getTableInfo(type).getTableName().toLowerCase());
        if (id != null) {
            uri.append('/').append(id);
        }
        return Uri.parse(uri.toString());
    }

    private static String getAuthority() {
        return sAuthority != null ? sAuthority : Cache.getContext().getPackageName();
    }

    private static TableInfo getTable(Uri uri) {
        Class<? extends Model> type = Cache.getTypeOfTable(uri.getPathSegments().get(0));
        if (type == null) {
            throw new IllegalArgumentException("Unknown table of " + uri);
        }
        return Cache.getTable(type);
    }

    @Override
    public String getType(Uri uri) {
        String table = uri.getPathSegments().get(0);
        return (uri.getPathSegments().size() > 1 ? "vnd.android.cursor.item/vnd." : "vnd.android.cursor.dir/vnd.")
                + getAuthority() + "." + table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        TableInfo info = getTable(uri);
        Cursor cursor = Cache.openDatabase().query(info.getTableName(), projection, selection, selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        TableInfo info = getTable(uri);
        // A failed insert returns -1 here and still produces and notifies a Uri ending in /-1.
        // ActiveAndroid instead returns null when the insert gives no positive id.
        long id = Cache.openDatabase().insert(info.getTableName(), null, values);
        Uri result = createUri(info.getType(), id);
        getContext().getContentResolver().notifyChange(result, null);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        TableInfo info = getTable(uri);
        int count = Cache.openDatabase().update(info.getTableName(), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        TableInfo info = getTable(uri);
        int count = Cache.openDatabase().delete(info.getTableName(), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
