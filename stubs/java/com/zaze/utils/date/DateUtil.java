/*
 * Stand-in for com.zaze.utils.date.DateUtil (zaze utils library, not served by any registry):
 * a working replacement of the called members only.
 */
package com.zaze.utils.date;

import java.util.Calendar;

public class DateUtil {

    /** 本地时区中 timeMillis 所在日的 00:00:00.000 */
    public static long getDayStart(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 本地时区中 timeMillis 所在日的 23:59:59.999 */
    public static long getDayEnd(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getDayStart(timeMillis));
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() - 1;
    }
}
