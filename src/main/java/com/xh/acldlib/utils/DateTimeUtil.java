package com.xh.acldlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers over epoch milliseconds.
 */
public class DateTimeUtil {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private DateTimeUtil() {
    }

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * @return whether time lies within the last days days (not older than now minus days days)
     */
    public static boolean isDays(long time, int days) {
        return time >= getBeforeAssigndaysTime(days);
    }

    /**
     * @return the time days days before now
     */
    public static long getBeforeAssigndaysTime(int days) {
        return System.currentTimeMillis() - days * DAY;
    }
}
