/*
 * Parses a server time string into epoch milliseconds by trying a fixed list of formats in turn,
 * returning 0 for null or unparseable input.
 */
package com.nd.hy.android.mooc.data.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Description : 日期工具
 */
public class DateUtil {

    /** 服务端时间字符串可能的格式, 依次尝试 */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd"
    };

    /**
     * 时间字符串转为毫秒数
     *
     * @param time 如 2015-05-26 15:25:20 或 2015-05-26T15:25:20.046+0800
     * @return 毫秒数, 为空或无法解析时为0
     */
    public static long formatLong(String time) {
        if (time == null) {
            return 0;
        }
        String value = time.trim();
        // A trailing Z is rewritten to +0000 so the Z pattern letter, which expects a numeric
        // offset, accepts it; for example, 2015-05-26T15:25:20Z then matches the second pattern.
        if (value.endsWith("Z")) {
            value = value.substring(0, value.length() - 1) + "+0000";
        }
        // The order matters because parse can stop before the end of the text, so a short pattern
        // such as yyyy-MM-dd would accept a full timestamp and drop its time; longer patterns come
        // first.
        for (String pattern : PATTERNS) {
            try {
                // A new non-lenient formatter per attempt rejects out-of-range fields instead of
                // rolling them over.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(value).getTime();
            } catch (ParseException e) {
                // 换下一种格式
            }
        }
        return 0;
    }
}
