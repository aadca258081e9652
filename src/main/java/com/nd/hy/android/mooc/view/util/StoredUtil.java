/*
 * Static storage helpers for the settings screens. They sum the size of the internal and external
 * cache directories, clear those directories while keeping the directories themselves, format byte
 * counts, and report external storage state and free space. Size and delete both walk directory
 * trees recursively.
 */
package com.nd.hy.android.mooc.view.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 存储相关：缓存目录大小与清理、SD卡状态、可用空间
 */
public class StoredUtil {

    private static final long KB = 1024L;
    private static final long MB = KB * 1024L;
    private static final long GB = MB * 1024L;

    private StoredUtil() {
    }

    /**
     * 应用缓存目录（内部缓存，以及SD卡上的缓存，图片缓存也在其中）
     */
    private static File[] getCacheDirs() {
        Context context = AppContextUtil.getContext();
        // The external cache directory can be null when external storage is unavailable, so
        // callers check each entry for null.
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    /**
     * 缓存总大小(字节)
     */
    public static long getCacheDirSize() {
        long size = 0L;
        for (File dir : getCacheDirs()) {
            size += getFileSize(dir);
        }
        return size;
    }

    /**
     * 清空缓存目录下的内容（保留目录本身）
     */
    public static void cleanCacheDirectory() {
        for (File dir : getCacheDirs()) {
            if (dir != null && dir.isDirectory()) {
                File[] children = dir.listFiles();
                if (children != null) {
                    for (File child : children) {
                        deleteFile(child);
                    }
                }
            }
        }
    }

    /**
     * 字节数格式化，如 "512B"、"1.5KB"、"12.34MB"、"1.02GB"
     */
    public static String formatSize2Str(long size) {
        // "#.##" keeps at most two decimals and drops trailing zeros; for example, 1536 gives
        // "1.5KB".
        DecimalFormat df = new DecimalFormat("#.##");
        // The boundaries are exclusive at each unit: 1023 gives "1023B" and 1024 gives "1KB".
        if (size < KB) {
            return size + "B";
        } else if (size < MB) {
            return df.format((double) size / KB) + "KB";
        } else if (size < GB) {
            return df.format((double) size / MB) + "MB";
        } else {
            return df.format((double) size / GB) + "GB";
        }
    }

    /**
     * SD卡是否可用
     */
    public static boolean isSDCardReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * SD卡剩余可用空间（格式化后）
     *
     * @param defaultSize SD卡不可用时显示的大小(字节)
     */
    public static String getAvailaleSizeFormat(long defaultSize) {
        // defaultSize is formatted only when storage is not mounted.
        long available = defaultSize;
        if (isSDCardReady()) {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            available = statFs.getAvailableBytes();
        }
        return formatSize2Str(available);
    }

    private static long getFileSize(File file) {
        // A null or missing file counts as zero bytes.
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        // listFiles returns null for an unreadable directory, which is then counted as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Children are deleted first because File.delete removes a directory only when it is empty.
     */
    private static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
