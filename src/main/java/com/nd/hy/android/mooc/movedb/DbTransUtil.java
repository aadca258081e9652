/*
 * Wraps access to the old download_manager.db used as the migration source. The constructor
 * creates a DBTool for that file and opens it read-only at once, so getOldDatabase and getDbTool
 * return a ready handle whenever the file could be opened. checkDataBase makes its own short
 * read-only open to report whether the file is usable. deleteOldDataBase closes the shared handle
 * before removing the file.
 */
package com.nd.hy.android.mooc.movedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.nd.hy.android.commons.util.Ln;

import java.io.File;

/**
 *
 * 描述：新老数据库迁移工具类
 */
public class DbTransUtil {

    public static final String DATABASE_NAME = "download_manager.db";
    /**
     * 下载中心暂停状态码
     */
    public static final String DOWNLOAD_CENTER_STATUS_CODE_PAUSE = "193";
    /**
     * 下载中心完成状态码
     */
    public static final String DOWNLOAD_CENTER_STATUS_CODE_FINISH = "200";

    private DBTool dbTool;
    private final Context context;

    public DbTransUtil(Context context) {
        this.context = context;
        dbTool = new DBTool(context, DATABASE_NAME);
        // Opened at construction, so queries through getDbTool work right away when the file
        // exists.
        dbTool.openDB();
    }

    public void deleteOldDataBase() {
        // Closing first releases the open handle before the file is deleted.
        dbTool.closeDB();
        context.deleteDatabase(DATABASE_NAME);
    }
    /**
     * 检查数据库
     * @return
     */
    public boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            File file = context.getDatabasePath(DATABASE_NAME);
            // A missing file returns false without trying to open it.
            if (!file.exists()) {
                return false;
            }
            checkDB = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS
                    | SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            Ln.v("old database does't exist yet.Nothing to transition.");
        }
        if (checkDB != null) {
            checkDB.close();
        }
        // True only when the open succeeded. The handle is closed right away and is separate from
        // the one held by dbTool.
        return checkDB != null ? true : false;
    }

    /**
     * 获取原有SQLiteDatabase对象
     * @return
     */
    public synchronized SQLiteDatabase getOldDatabase() {
        // Returns null when the file was missing or failed to open in the constructor.
        return dbTool.getDb();
    }

    public DBTool getDbTool() {
        return dbTool;
    }
}
