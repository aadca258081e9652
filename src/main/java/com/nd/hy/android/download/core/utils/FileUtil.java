/*
 * Static helpers for external storage and local files: free space on the external storage
 * directory, mount checks, reading a text file into one string, and sizing a file or the flat
 * contents of a directory. The methods share no state and can be called in any order.
 */
package com.nd.hy.android.download.core.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.activeandroid.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {

    /**
     * Private constructor keeps the class static-only.
     */
    private FileUtil() {

    }

    /**
     * 获取当前可用存储空间
     */
    public static long getAvailableStorage() {
        String storageDirectory = Environment.getExternalStorageDirectory().toString();
        long availableSize = 0;
        try {
            StatFs stat = new StatFs(storageDirectory);
            // On API 18 and above the long getters are used. Below that, casting to long before
            // multiplying stops int overflow: 1,000,000 free blocks × 4096 bytes = 4,096,000,000,
            // above int's 2,147,483,647. A RuntimeException from StatFs leaves the result at 0.
            if (Build.VERSION.SDK_INT >= 18) {
                availableSize = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            } else {
                availableSize = (long) stat.getAvailableBlocks() * stat.getBlockSize();
            }
        } catch (RuntimeException ex) {
        }
        return availableSize;
    }

    /**
     * @return true if the SD Card is present, otherwise return false
     */
    public static boolean isSDCardPresent() {
        // Both this and isSdCardWritable compare the state with MEDIA_MOUNTED, so they always
        // return the same value.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * @return true if the sd card is mounted
     */
    public static boolean isSdCardWritable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取文件内容文本
     *
     * @param localFilePath 文件路径
     */
    public static String readFileData(String localFilePath) throws IOException {
        // A null path or a directory fails with FileNotFoundException, and a missing file raises
        // it from the FileInputStream constructor.
        if (localFilePath == null) {
            throw new FileNotFoundException();
        }
        File file = new File(localFilePath);
        if (file.isDirectory()) {
            throw new FileNotFoundException();
        }

        StringBuffer content = new StringBuffer();
        InputStream in = null;
        in = new FileInputStream(file);
        if (in != null) {
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = null;
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are decoded with the platform default charset, and every line,
                    // including the last, gets "\n", so "a\r\nb" becomes "a\nb\n". An empty file
                    // gives "".
                    content.append(line).append("\n");
                }
            } finally {
                IOUtils.closeQuietly(bufferedReader);
                IOUtils.closeQuietly(inputStreamReader);
                IOUtils.closeQuietly(in);
            }
        }
        return content.toString();
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            // For a directory only the direct children are summed, and a subdirectory adds its own
            // length(), not its contents. A missing file gives 0.
            if (file.isDirectory()) {
                File[] child = file.listFiles();
                for (File temp : child) {
                    size += temp.length();
                }
            }else{
                size = file.length();
            }
        }
        return size;
    }

}
