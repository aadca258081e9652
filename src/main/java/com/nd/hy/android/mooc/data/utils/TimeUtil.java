/*
 * Parses "yyyy-MM-dd HH:mm:ss" strings in the default time zone, either to compare two of them or
 * to turn one into epoch seconds. A string that fails to parse falls back to the current time
 * instead of failing.
 */
package com.nd.hy.android.mooc.data.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description : 时间工具
 */
public class TimeUtil {

    /**
     * 比较两个时间对应的时间的前后
     *
     * @param localTime  本地时间
     * @param serverTime 服务器时间
     * @return 服务器时间晚于本地时间返回 true，
     * 任一参数为 null 时返回 false
     */
    public static boolean compareTime(String localTime, String serverTime) {
        if(null == localTime || null == serverTime){
            return false;
        }
        Date date1 = getDateFromString(localTime);
        Date date2 = getDateFromString(serverTime);
        boolean isTimeAfter = false;
        // Strictly later only: two equal strings give false.
        isTimeAfter = date2.getTime() > date1.getTime();
        return isTimeAfter;
    }

    private static Date getDateFromString(String localTime) {
        // Starts as the current time, which is returned whenever parsing throws.
        Date date1 = new Date();
        if (null == localTime) {
            return date1;
        } else {
            try {
                // A new formatter is built on every call rather than shared.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date1 = df.parse(localTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date1;

    }

    /**
     * 获得转化成秒的时间
     * @param time
     * @return
     */
    public static long formatDateToLong(String time) {
        long result = 0;
        if (null != time) {
            Date date = getDateFromString(time);
            if (null != date) {
                // Integer division truncates milliseconds to whole seconds, so 1500 ms becomes 1.
                // A null time leaves the result at 0.
                result = date.getTime() / 1000;
            }
        }
        return result;
    }
}
