/*
 * Estimates whole-device and own-process CPU usage by reading kernel counters twice,
 * SAMPLE_INTERVAL apart, and dividing each delta by the device's total time delta. readTotalCpu
 * sums the aggregate cpu line of /proc/stat and separates idle plus iowait. readProcessCpu sums
 * this process's user and system times, including those of waited-for children. Any read or parse
 * failure yields {0, 0}.
 */
package com.nd.hy.android.error.log.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU 使用率：间隔一小段时间两次读取 /proc/stat 与 /proc/self/stat 计算
 */
public class CpuUtil {

    private static final String TAG = "CpuUtil";

    private static final long SAMPLE_INTERVAL = 360; // milliseconds

    private CpuUtil() {
    }

    /**
     * @return {整机 CPU 使用率%, 本进程 CPU 使用率%}，读取失败时为 {0, 0}
     */
    public static int[] getProcessCpuRate() {
        try {
            long[] total1 = readTotalCpu();
            long process1 = readProcessCpu();
            // Blocks the calling thread for about SAMPLE_INTERVAL milliseconds.
            Thread.sleep(SAMPLE_INTERVAL);
            long[] total2 = readTotalCpu();
            long process2 = readProcessCpu();

            long totalTime = total2[0] - total1[0];
            long idleTime = total2[1] - total1[1];
            // A zero or negative total delta (counters unchanged or reset) would otherwise divide
            // by zero.
            if (totalTime <= 0) {
                return new int[]{0, 0};
            }
            int totalRate = (int) ((totalTime - idleTime) * 100 / totalTime);
            // Example: a total delta of 400 jiffies with 300 idle gives 25%, and a process delta
            // of 40 gives 10%.
            int processRate = (int) ((process2 - process1) * 100 / totalTime);
            return new int[]{totalRate, processRate};
        } catch (IOException e) {
            Log.w(TAG, "read cpu state fail", e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            // Catches parse failures such as a non-numeric field or a line with too few fields.
            Log.w(TAG, "parse cpu state fail", e);
        }
        return new int[]{0, 0};
    }

    /**
     * /proc/stat 首行 "cpu user nice system idle iowait irq softirq ..."
     *
     * @return {总时间, 空闲时间}（jiffies）
     */
    private static long[] readTotalCpu() throws IOException {
        String[] fields = readFirstLine("/proc/stat").trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < fields.length; i++) {
            total += Long.parseLong(fields[i]);
        }
        // fields[0] is the "cpu" label, so index 4 is idle and index 5 is iowait; a line without
        // an iowait field counts idle alone.
        long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
        return new long[]{total, idle};
    }

    /**
     * /proc/self/stat 的 utime + stime + cutime + cstime（第 14~17 项）
     */
    private static long readProcessCpu() throws IOException {
        String line = readFirstLine("/proc/self/stat");
        // 进程名可能含空格，从 ")" 之后开始计数，其后第一项为第 3 项
        String[] fields = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
        // Because index 0 is field 3, indices 11 to 14 are fields 14 to 17.
        return Long.parseLong(fields[11]) + Long.parseLong(fields[12])
                + Long.parseLong(fields[13]) + Long.parseLong(fields[14]);
    }

    private static String readFirstLine(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            String line = reader.readLine();
            if (line == null) {
                throw new IOException(path + " is empty");
            }
            return line;
        } finally {
            // The reader is closed even when the file is empty and the IOException above is
            // thrown.
            reader.close();
        }
    }
}
