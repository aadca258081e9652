/*
 * Builds equality selections with one placeholder per column for parameterized queries.
 */
package com.nd.hy.android.hermes.frame.loader.util;

/**
 * 查询条件拼装
 */
public final class SelectionUtil {

    private SelectionUtil() {
    }

    /**
     * 各列相等的条件，如 ("userId", "courseId") → "userId = ? AND courseId = ?"
     */
    public static String getSelectionByColumns(String... columns) {
        StringBuilder selection = new StringBuilder();
        for (String column : columns) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append(column).append(" = ?");
        }
        // With no columns the result is an empty string, not null.
        return selection.toString();
    }
}
