/*
 * Writes and reads "current/total" progress strings for exercise downloads.
 */
package com.nd.hy.android.mooc.view.download;

import com.nd.hy.android.commons.util.Ln;

public class ExerciseDownloadInfoParser {

    private static final String FORMAT = "%d/%d";

    /**
     * For example, genExtraInfo(3, 10) gives "3/10".
     */
    public static String genExtraInfo(int current, int total) {
        return String.format(FORMAT, current, total);
    }

    /**
     * Returns null for null input. Otherwise it returns one int per "/"-separated part, so "3/10"
     * gives [3, 10].
     */
    public static int[] parseExtraInfo(String info) {
        if (info != null) {
            String[] items = info.split("/");
            int length = items.length;
            if (length > 0) {
                int[] result = new int[length];
                int i = length;
                // Parts are parsed from last to first. A bad part stops parsing, and it and every
                // earlier slot stay 0, e.g. "3/x" fails at index 1 and gives [0, 0].
                while (--i >= 0) {
                    try {
                        result[i] = Integer.parseInt(items[i]);
                    } catch (NumberFormatException e) {
                        Ln.e(e, "parseExtraInfo error");
                        break;
                    }
                }
                return result;
            }
        }
        return null;
    }
}
