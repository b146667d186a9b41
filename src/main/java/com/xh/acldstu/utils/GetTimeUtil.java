/*
 * Formats deadlines relative to the current day, and passes time-interval limits through to
 * TimeUtil unchanged.
 */
package com.xh.acldstu.utils;

import java.util.Calendar;

/**
 * 作业时间的显示与时间段限制（时间段按 {@link TimeUtil#getLimitMs(String)} 计算）
 */
public class GetTimeUtil {

    /**
     * 指定作业时间段限制获取
     */
    public static long getLimitMs(String timeInterval) {
        return TimeUtil.getLimitMs(timeInterval);
    }

    /**
     * 新作业的上交时间：今天HH:mm、明天HH:mm，其余为MM月dd日HH:mm
     */
    public static String getNewWorkShowDate(long timeStamp) {
        // Both calendars use the default time zone, so "today" and "tomorrow" follow the device's
        // clock and zone.
        Calendar today = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeStamp);
        String hourMinute = TimeUtil.format(timeStamp, TimeUtil.HOUR_2_MINU);
        if (isSameDay(today, date)) {
            return "今天" + hourMinute;
        }
        // Moving today forward one day lets the same check test for tomorrow. add rolls over the
        // month and year, so for example Dec 31 becomes Jan 1.
        today.add(Calendar.DAY_OF_MONTH, 1);
        if (isSameDay(today, date)) {
            return "明天" + hourMinute;
        }
        // Yesterday and every other day fall through to here, and the pattern includes no year.
        return TimeUtil.format(timeStamp, "MM月dd日HH:mm");
    }

    private static boolean isSameDay(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
