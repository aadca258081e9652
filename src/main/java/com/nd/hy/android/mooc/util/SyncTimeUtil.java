/*
 * Turns the gap between two dates into a whole-day count, a "fewer than N days" check, or a short
 * relative label such as minutes or hours ago, or a plain date. For the label, getType picks a
 * category, then getPastDateStr formats it from string resources. The chosen date and gap are
 * stored on the shared enum constant itself, so getType and getPastDateStr must run back to back,
 * as getPastDate does.
 */
package com.nd.hy.android.mooc.util;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * des: 和服务器对时的一些工具 其中的DAY的常量，是为了给时间后面 加上不同的着色begin
 */
public class SyncTimeUtil {

    public static final int DAY_COLOR_NORMAL = 0;           //普通
    private static final int MAX_LAST_DATE = 100;           //最大日期数量

    /**
     * 比较两个时间的天数差
     *
     * @param one
     * @param two
     * @return
     */
    public static int compareDay(Date one, Date two) {
        // Each epoch time is cut to whole days before subtracting, so days end at multiples of
        // 86,400,000 ms since the epoch (UTC midnight), not at local midnight. For example, 23:59
        // UTC and 00:01 UTC the next day differ by 1.
        int convert = 24 * 3600 * 1000;
        int days = (int) (one.getTime() / convert) - (int) (two.getTime() / convert);
        return days;
    }

    /**
     * 间隔是否小于。。。天
     *
     * @param currentServerDate
     * @param endDate
     * @param days
     * @return
     */
    public static boolean isShorterThanTargetDays(Date currentServerDate, Date endDate, int days) {
        long difference = endDate.getTime() - currentServerDate.getTime();//相差毫秒数
        // Integer division drops the fraction, so a gap of 1.9 days counts as 1 and passes a
        // target of 2. A gap of minus half a day counts as 0.
        int dayDifference = (int) (difference / (24 * 60 * 60 * 1000));//相差的天数
        return dayDifference < days;
    }

    /**
     * 获取过去时间的显示文字
     *
     * @param currentServerDate
     * @param endDate
     * @return
     */
    public static String getPastDate(Date currentServerDate, Date endDate) {
        // endDate is passed as "from" and the server time as "to", so the gap is measured as
        // server time minus end date.
        PastTimeType type = PastTimeType.DEFAULT.getType(endDate, currentServerDate);
        return type.getPastDateStr();
    }

    /**
     * 1.基本算法：(X-Y)，X为服务器时间 Y为本地时间
     * <li>大于24小时，则使用“yyyy-MM-dd”
     * <li>小于24小时
     * <li>今天、超过12小时，则使用“今天”
     * <li>今天、超过1小时小于等于12小时，“xx小时前”
     * <li>今天、超过1分钟，“xx分钟前”
     * <li>今天、1分钟内，“刚刚”
     * <li>X<Y 则按0处理，即为“刚刚”
     * <p/>
     * <pre>
     * 2.00:00:00点
     * 若中间相差1天是算作一天前，否则算作今天
     * </pre>
     */
    private static enum PastTimeType {

        DEFAULT, BASIC, TODAY, HOUR, MINUTE, JUSTNOW;

        /**
         * A day is 86,400,000 ms, which still fits in an int.
         */
        static final int _DAY = 24 * 3600 * 1000;
        static final int _HOUR = 3600 * 1000;
        static final int _MINUTES = 60 * 1000;

        private Date from;
        private long milliseconds;

        public PastTimeType getType(Date from, Date to) {
            // These writes land on the constant the method was called on, which getPastDate makes
            // DEFAULT. The copy that counts is the one made at the end onto the selected constant.
            this.from = from;
            long milliseconds = to.getTime() - from.getTime();
            // A "from" later than "to" is treated as a zero gap.
            if (milliseconds < 0) {
                milliseconds = 0;
            }
            this.milliseconds = milliseconds;
            PastTimeType type;
            // The relative label is used only for gaps under a day where the day-of-month is the
            // same, or where the month or year differs; these use local-time getters. For example,
            // 23:00 on the 5th to 01:00 on the 6th is a 2 h gap, but it falls to BASIC and shows
            // the date.
            if (milliseconds < _DAY && (to.getYear() != from.getYear() || to.getMonth() != from.getMonth() || to.getDate() == from.getDate())) {//天内
                if (milliseconds >= _HOUR) {//小时
                    // Whole hours above 12 give TODAY. 12 h 59 min divides to 12, so it stays
                    // HOUR.
                    if ((milliseconds / _HOUR) > 12) {//非当天12后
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
            // The date and gap are written onto the returned constant, since getPastDateStr reads
            // them from that constant.
            type.from = from;
            type.milliseconds = milliseconds;
            return type;
        }


        public String getPastDateStr() {
            String toReturn = "";
            // DEFAULT has no case, and getType never returns it.
            switch (this) {
                case BASIC:
                    // Formats the earlier date with the device's default time zone and locale.
                    toReturn = new SimpleDateFormat("yyyy-MM-dd").format(from);
                    break;
                case TODAY:
                    toReturn = AppContextUtil.getContext().getString(R.string.past_date_today);
                    break;
                case HOUR:
                    // The hour count is truncated: 5,400,000 ms (1.5 h) shows as "1".
                    toReturn = String.format(AppContextUtil.getContext().getString(R.string.past_date_hour), String.valueOf(milliseconds / _HOUR));
                    break;
                case MINUTE:
                    toReturn = String.format(AppContextUtil.getContext().getString(R.string.past_date_minutes_outter), String.valueOf(milliseconds / _MINUTES));
                    break;
                case JUSTNOW:
                    toReturn = AppContextUtil.getContext().getString(R.string.past_date_minutes_inner);
                    break;
            }
            return toReturn;
        }
    }


}
