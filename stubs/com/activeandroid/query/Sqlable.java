/*
 * A small working replacement of ActiveAndroid (com.activeandroid), which is not served:
 * only the members this app calls, on android.database.sqlite.
 */
package com.activeandroid.query;

/**
 * 可生成 SQL 片段的查询部件。
 */
interface Sqlable {
    String toSql();
}
