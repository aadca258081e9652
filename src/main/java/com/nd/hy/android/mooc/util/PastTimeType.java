/*
 * Classifies how long ago one date was relative to another and formats that as text. getType picks
 * a constant from the difference and stores the start date and difference on it. getPastDateStr on
 * that returned constant renders the text from string resources, or as yyyy-MM-dd.
 */
package com.nd.hy.android.mooc.util;

import android.content.Context;

import com.nd.hy.android.mooc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public enum PastTimeType {

    DEFAULT,
    /**
     * 基本时间格式
     */
    BASIC,

    /**
     * 今天
     */
    TODAY,
    /**
     * 小时前
     */
    HOUR,
    /**
     * 分钟前
     */
    MINUTE,

    /**
     * 刚刚
     */
    JUSTNOW;

    /**
     * Millisecond units; 86400 * 1000 = 86400000 still fits in an int.
     */
    final static int _HOUR = 3600 * 1000;

    final static int _DAY = 86400 * 1000;

    final static int _MINUTES = 60 * 1000;

    /**
     * 时间差
     */
    private long milliseconds;

    private Date from;

    /**
     * State is stored on the shared constants, so getPastDateStr must be called on the returned
     * value before another getType call replaces its fields; a negative difference counts as zero.
     */
    public PastTimeType getType(Date from, Date to) {
        this.from = from;
        long milliseconds = to.getTime() - from.getTime();
        if (milliseconds < 0) {
            milliseconds = 0;
        }
        this.milliseconds = milliseconds;
        // 小于一天
        PastTimeType type;
        // Short forms apply under a day when years or months differ or the day of month matches.
        // For example, 3 hours gives HOUR with 3, and 13 hours gives TODAY since 13 > 12. A gap of
        // 12 hours 30 minutes gives HOUR since the quotient is 12, and 90 seconds gives MINUTE
        // with 1.
        if (milliseconds < _DAY
                && (to.getYear() != from.getYear()
                || to.getMonth() != from.getMonth()
                || to.getDate() == from.getDate())) {
            if (milliseconds >= _HOUR) {
                if (milliseconds / _HOUR > 12) {
                    type = TODAY;
                } else {
                    type = HOUR;
                }
            } else if (milliseconds >= _MINUTES) {
                type = MINUTE;
            } else {
                type = JUSTNOW;
            }
        } else {
            type = BASIC;
        }
        type.from = from;
        type.milliseconds = milliseconds;
        return type;
    }

    public String getPastDateStr(Context context) {
        String result = "";
        // DEFAULT, having no case, gives an empty string.
        switch (this) {
            case BASIC:
                result = new SimpleDateFormat("yyyy-MM-dd").format(from);
                break;
            case TODAY:
                result = context.getString(R.string.past_date_today);
                break;
            case HOUR:
                result = String.format(context.getString(R.string.past_date_hour), String.valueOf((milliseconds / _HOUR)));
                break;
            case MINUTE:
                result = String.format(context.getString(R.string.past_date_minutes_outter), String.valueOf((milliseconds / _MINUTES)));
                break;
            case JUSTNOW:
                result = context.getString(R.string.past_date_minutes_inner);
                break;

        }
        return result;
    }

}
