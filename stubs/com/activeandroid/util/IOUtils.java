/*
 * A small working replacement of ActiveAndroid (com.activeandroid), which is not served:
 * only the members this app calls, on android.database.sqlite.
 */
package com.activeandroid.util;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {

    private IOUtils() {
    }

    /**
     * 关闭流，忽略关闭时的异常。
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (final IOException e) {
            Log.e("Couldn't close closeable.", e);
        }
    }
}
