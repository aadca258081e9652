/*
 * Formats a millisecond duration as short text or clock time, dropping the millisecond remainder.
 */
package com.nd.hy.android.video.engine.tools;

import java.util.Locale;

/**
 * 时间格式
 */
public class TimeUtils {

    /**
     * @param millis 毫秒
     * @param text   true 为文字形式（1h02min、3min、25s），false 为时钟形式（01:02:03、03:25）
     */
    public static String millisToString(long millis, boolean text) {
        // The sign is kept apart and added at the end, so -65000 gives -01:05 in clock form.
        boolean negative = millis < 0;
        millis = Math.abs(millis) / 1000;
        int sec = (int) (millis % 60);
        millis /= 60;
        int min = (int) (millis % 60);
        int hours = (int) (millis / 60);
        String time;
        if (text) {
            // Text form shows only the largest units: 3725000 ms gives 1h02min with the seconds
            // dropped, 180000 ms gives 3min and 25000 ms gives 25s.
            if (hours > 0) {
                time = String.format(Locale.US, "%dh%02dmin", hours, min);
            } else if (min > 0) {
                time = String.format(Locale.US, "%dmin", min);
            } else {
                time = String.format(Locale.US, "%ds", sec);
            }
        } else if (hours > 0) {
            time = String.format(Locale.US, "%02d:%02d:%02d", hours, min, sec);
        } else {
            time = String.format(Locale.US, "%02d:%02d", min, sec);
        }
        return negative ? "-" + time : time;
    }
}
