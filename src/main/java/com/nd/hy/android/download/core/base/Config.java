/*
 * Holds download settings: a root directory set at runtime, a default file name and a temporary
 * file suffix.
 */
package com.nd.hy.android.download.core.base;

public class Config {

    private Config() {

    }

    public static String DOWNLOAD_ROOT_DIRECTORY;

    public static final String DEFAULT_FILENAME = "defaultFileName";

    public static final String TEMP_SUFFIX = ".download";
}
