/*
 * Static helpers that turn millisecond timestamps and second counts into display strings (dates,
 * weekdays, elapsed-time labels, durations) and compute day-aligned start boundaries such as this
 * week's Monday or the first day of this month. Boundary methods zero a Calendar's time fields in
 * the default time zone before stepping by days or months, so their results are local midnights.
 * The methods share no mutable state; each call builds its own Calendar or SimpleDateFormat.
 */
package com.xh.acldstu.utils;

import com.xh.acldlib.utils.DateTimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间处理类
 */
public class TimeUtil {

    /**
     * Pattern strings in SimpleDateFormat syntax, used as the pattern argument of the format
     * methods.
     */
    public static final String YEAR_2_SECOND = "yyyy-MM-dd HH:mm:ss";
    public static final String YEAR_2_MINUTE = "yyyy-MM-dd HH:mm";
    public static final String YEAR_2_DAY = "yyyy-MM-dd";
    public static final String HOUR_2_MINU = "HH:mm";
    public static final String HOUR_2_MINU2 = "H:mm";
    public static final String MONTH_2_MINUTE = "MM-dd HH:mm";
    public static final String MONTH_2_DAY = "MM-dd";
    public static final String YEAR_2_MINUTE2 = "yyyy-MM-dd-HH-mm";
    public static final String YEAR_2_SECOND2 = "yyyy-MM-dd-HH-mm-ss";
    public static final String YEAR_2_DAY_CHN = "yyyy年MM月dd日";

    public static final String FORMAT_YYYY_M_D = "yyyy/M/d";
    public static final String FORMAT_M_D = "M/d";

    /**
     * 毫秒时间 分钟数
     */
    public static final long ONE_MIN_MILLISECONDS = 60 * 1000L;
    /**
     * 毫秒时间 小时数
     */
    public static final long ONE_HOUR_MILLISECONDS = 60 * ONE_MIN_MILLISECONDS;
    /**
     * 毫秒时间 天数
     */
    public static final long ONE_DAY_MILLISECONDS = 24 * ONE_HOUR_MILLISECONDS;

    /**
     * 将时间戳转换为pattern形式字符串
     *
     * @param longTimeStamp
     * @param pattern
     * @return
     */
    public static String format(long longTimeStamp, String pattern) {
        // Both overloads pass their arguments to DateTimeUtil as they are, with none of the length
        // correction or pattern defaulting that msToString does.
        return DateTimeUtil.format(longTimeStamp, pattern);
    }

    public static String format(Date date, String pattern) {
        return DateTimeUtil.format(date, pattern);
    }

    /**
     * 将时间戳转换为pattern形式字符串,如果pattern为null或""则取默认值：yyyy-MM-dd HH:mm:ss
     *
     * @param longTimeStamp
     * @param pattern
     * @return
     */
    public static String msToString(long longTimeStamp, String pattern) {
        // Any exception, such as a pattern SimpleDateFormat rejects, is caught, and an empty
        // string is returned instead.
        try {
            //时间戳位数，如果减少，则补齐；如果大于13,则截取
            StringBuilder timeStr = new StringBuilder(String.valueOf(longTimeStamp));
            // Values with fewer than 13 digits get zeros appended, so a seconds value like
            // 1234567890 (10 digits) becomes 1234567890000 ms, and a 12-digit value is multiplied
            // by 10 the same way; longer values keep only their first 13 digits.
            int timeStamp_length = 13 - timeStr.length();
            if (timeStamp_length > 0) {
                for (int i = 0; i < timeStamp_length; i++) {
                    timeStr.append("0");
                }
                longTimeStamp = Long.valueOf(timeStr.toString());
            } else if (timeStamp_length < 0) {
                longTimeStamp = Long.valueOf(new StringBuilder(timeStr.substring(0, 13)).toString());
            }
            //patten不合法，取默认值
            if (null == pattern || "".equals(pattern.trim()) || "NULL".equals(pattern.trim().toUpperCase())) {
                // Null, blank and "null" in any letter case all fall back to YEAR_2_SECOND.
                pattern = TimeUtil.YEAR_2_SECOND;
            }
            return new SimpleDateFormat(pattern, Locale.SIMPLIFIED_CHINESE).format(new Date(longTimeStamp));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 返回yyyy-MM格式
     *
     * @param timeStamp
     * @return
     */
    public static String getYMTime(long timeStamp) {
        return TimeUtil.format(timeStamp, "yyyy-MM");
    }

    /**
     * 指定作业时间段限制获取
     *
     * @param timeInterval
     * @return
     */
    public static long getLimitMs(String timeInterval) {
        // Returns a start-of-range millisecond boundary for a homework period label; labels with
        // no rule here, and unknown labels, leave it at 0. A null label throws
        // NullPointerException, because a switch on a String needs a non-null value.
        long limitMs = 0;
        switch (timeInterval) {
            case "本周的作业":
                limitMs = getWeekMonday(System.currentTimeMillis());
                break;
            case "最近两周的作业":
                // Going back 7 days first lands in the previous week, so the result is last week's
                // Monday and the range covers that week plus the current one.
                limitMs = getWeekMonday(System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7L);
                break;
            case "本月作业":
                limitMs = dealTime();
                break;
            case "最近30天作业":
                //最近30天
                limitMs = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 30L;
                // The point 30 × 24 h before now is truncated to that day's local midnight, so the
                // range starts at the beginning of the day 30 days back.
                Date date30 = new Date(limitMs);
                Calendar cal30 = Calendar.getInstance();
                cal30.setTime(date30);
                //将小时至0
                cal30.set(Calendar.HOUR_OF_DAY, 0);
                //将分钟至0
                cal30.set(Calendar.MINUTE, 0);
                //将秒至0
                cal30.set(Calendar.SECOND, 0);
                //将毫秒至0
                cal30.set(Calendar.MILLISECOND, 0);
                limitMs = cal30.getTime().getTime();
                break;
            case "本学期作业":
                break;
            case "自定义作业数量":
                break;
            case "指定时间段作业":
                break;
            default:
                break;
        }
        return limitMs;
    }

    //返回指定时间所在周的周一
    private static long getWeekMonday(long currentTimeStamp) {
        // The result is 00:00 on the Monday of the Monday-to-Sunday week that contains the given
        // time.
        long mondayMs = 0;
        Calendar calBefore = Calendar.getInstance();
        calBefore.setTime(new Date(currentTimeStamp));
        calBefore.set(Calendar.HOUR_OF_DAY, 0);
        calBefore.set(Calendar.MINUTE, 0);
        calBefore.set(Calendar.SECOND, 0);
        calBefore.set(Calendar.MILLISECOND, 0);

        int dayWeek = calBefore.get(Calendar.DAY_OF_WEEK);//1-7
        // DAY_OF_WEEK is 1 for Sunday. Stepping back to Saturday keeps a Sunday in the week that
        // began six days earlier; without this step the offset below would be 2 - 1 = +1 and would
        // jump to the following Monday.
        if (1 == dayWeek) {
            calBefore.add(Calendar.DAY_OF_MONTH, -1);
        }
        // Setting Monday as the first day leaves the DAY_OF_WEEK numbering (Sunday 1 to Saturday
        // 7) unchanged and only supplies the 2 used in the offset. Example: Wednesday is 4, so the
        // date moves 2 - 4 = -2 days; a Sunday, already turned into Saturday (7), moves -5 days.
        calBefore.setFirstDayOfWeek(Calendar.MONDAY);//设置一个星期的第一天，这里国人周一
        int day = calBefore.get(Calendar.DAY_OF_WEEK);//1-7
        calBefore.add(Calendar.DAY_OF_MONTH, calBefore.getFirstDayOfWeek() - day);

        mondayMs = calBefore.getTime().getTime();
        return mondayMs;
    }

    private static long dealTime() {
        // The result is midnight on day 1 of the current month in the default time zone; any
        // moment on day 15 gives day 1 at 00:00.
        Calendar calAfter = Calendar.getInstance();
        calAfter.setTime(new Date(System.currentTimeMillis()));
        calAfter.set(Calendar.HOUR_OF_DAY, 0);
        calAfter.set(Calendar.MINUTE, 0);
        calAfter.set(Calendar.SECOND, 0);
        calAfter.set(Calendar.MILLISECOND, 0);
        calAfter.add(Calendar.MONTH, 0);
        calAfter.set(Calendar.DAY_OF_MONTH, 1);

        long monthInBeginTime = calAfter.getTime().getTime();
        calAfter.add(Calendar.MONTH, 1);
        calAfter.set(Calendar.DAY_OF_MONTH, 0);
        return monthInBeginTime;
    }

    /**
     * 返回yyyy格式
     *
     * @param timeStamp
     * @return
     */
    public static String getYearTime(long timeStamp) {
        return TimeUtil.format(timeStamp, "yyyy");
    }

    /**
     * 返回yyyy年MM月dd日格式
     *
     * @param timeStamp
     * @return
     */
    public static String getYMDTimeMain(long timeStamp) {
        return TimeUtil.format(timeStamp, "yyyy年MM月dd日");
    }

    /**
     * 返回MM月dd日格式
     *
     * @param timeStamp
     * @return
     */
    public static String getMonthDay(long timeStamp) {
        return TimeUtil.format(timeStamp, "MM月dd日");
    }

    /**
     * 获取格式化后的时长
     *
     * @param duration （单位s）
     * @return
     */
    public static String getFormatTimeLength(long duration) {
        // The input is in seconds, and any negative value yields the ended label instead of a
        // time.
        if (duration < 0) {
            return "已结束";
        }
        // Whole days are dropped, not shown: 90061 s (1 day 1 h 1 min 1 s) keeps 3661 s and
        // formats as 01:01'01".
        long dayDurationS = duration / 86400 * 86400;
        duration -= dayDurationS;

        long hour = duration / 3600;
        duration -= 3600 * hour;

        long minute = duration / 60;
        duration -= 60 * minute;

        long second = duration;

        String timeStr = "";
        // Hours appear only when non-zero, so 125 s gives 02'05", with minutes and seconds each in
        // two digits.
        if (hour > 0) {
            timeStr = String.format(Locale.getDefault(), "%02d:%02d'%02d\"", hour, minute, second);
        } else {
            timeStr = String.format(Locale.getDefault(), "%02d'%02d\"", minute, second);
        }
        return timeStr;
    }

    /**
     * 某一天的前一天
     *
     * @param millisecond
     * @return
     */
    public static long getBeforeDay(long millisecond) {
        // Returns 00:00 of the calendar day before the given moment in the default time zone;
        // Calendar.add carries the step across month and year boundaries.
        Date date = new Date(millisecond);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        return calendar.getTime().getTime();
    }

    /**
     * 单位校正
     *
     * @param time
     * @return
     */
    public static String unitFormat(long time) {
        String timeStr;
        // Only 0 to 9 get a leading zero: 7 gives "07", while 12 and -3 come back as written.
        if (0 <= time && time < 10) {
            timeStr = "0" + Long.toString(time);
        } else {
            timeStr = "" + time;
        }
        return timeStr;
    }

    /**
     * 秒转换为时长文本
     * t=0 转换为 "0’0”" 的形式
     * 0<t<60 转化为 "t”" 的形式
     * t>=60 转化为 "m’n”" 的形式
     *
     * @param time
     * @return
     */
    public static String secToTime(long time) {
        String timeStr = null;
        // Zero is special-cased so that both units show; other values under 60 show seconds only,
        // e.g. 45 gives 45”.
        if (time == 0) {
            return "0’0”";
        }

        // Minutes are not capped at an hour, and neither part is zero-padded: 125 gives 2’5” and
        // 3700 gives 61’40”.
        long ss = time % 60;
        long mm = time / 60;

        if (mm > 0) {
            timeStr = mm + "";
            timeStr += "’" + ss + "”";
        } else {
            timeStr = ss + "”";
        }
        return timeStr;
    }

    /**
     * 秒转换为 mm:ss 形式
     * 0<t<60 ==> 00:ss
     * t=60  ==> 01:00
     * t>60 ==> mm:ss
     *
     * @param time
     * @return
     */
    public static String secToTimeHmCN(long time) {
        String timeStr = null;
        if (time == 0) {
            return "00:00";
        }

        // Both fields are padded to two digits, e.g. 65 gives 01:05 and 5 gives 00:05; minutes
        // above 99 keep all their digits, so 6000 gives 100:00.
        long ss = time % 60;
        long mm = time / 60;

        if (mm > 0) {
            timeStr = mm + "";
            timeStr = mm < 10 ? "0" + timeStr : timeStr;
            timeStr += ":";
            timeStr = ss < 10 ? timeStr + "0" + ss : timeStr + ss;
        } else {
            timeStr = ss >= 10 ? "00:" + ss : "00:0" + ss;
        }
        return timeStr;
    }

    /**
     * 得到时间戳距离现在的时间字符串
     *
     * @param timeStamp 时间戳
     * @return timeText 时间字符串
     */
    public static String getTimeByCurrentTime(long timeStamp) {
        String timeText;
        // A future timestamp gives a negative interval and falls into the first branch, as does
        // anything under one minute.
        long interval = System.currentTimeMillis() - timeStamp;
        if (interval < ONE_MIN_MILLISECONDS) {
            timeText = "上次";
        } else if (interval < ONE_HOUR_MILLISECONDS) {
            int minutes = (int) (interval / ONE_MIN_MILLISECONDS);
            timeText = String.format(Locale.CHINA, "%d分钟前", minutes);
        } else if (interval < ONE_DAY_MILLISECONDS) {
            // Each branch truncates toward zero, and this variable holds whole hours: 90 minutes
            // ago shows 1小时前.
            int minutes = (int) (interval / ONE_HOUR_MILLISECONDS);
            timeText = String.format(Locale.CHINA, "%d小时前", minutes);
        } else {
            // Days never roll up into weeks or months; 45 days ago shows 45天前.
            int days = (int) (interval / ONE_DAY_MILLISECONDS);
            timeText = String.format(Locale.CHINA, "%d天前", days);
        }
        return timeText;
    }

    /**
     * 得到时间戳的日期字符串
     *
     * @param timeStamp 毫秒时间戳
     * @return String
     */
    public static String getDateText(long timeStamp) {
        if (timeStamp == 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        String date = getMonthDay(timeStamp);
        // The weekday comes from the same instant in the default time zone and is appended after
        // two spaces, giving e.g. MM月dd日 followed by 周三.
        calendar.setTime(new Date(timeStamp));
        date += "  " + getWeekText(calendar.get(Calendar.DAY_OF_WEEK));
        return date;
    }

    public static String getHourDay(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat(TimeUtil.HOUR_2_MINU);
        return format.format(new Date(timestamp));
    }


    public static String getWeekText(int weekInt) {
        String weekStr = "";
        // Expects Calendar.DAY_OF_WEEK values (SUNDAY = 1 to SATURDAY = 7); any other value
        // returns an empty string.
        switch (weekInt) {
            case Calendar.MONDAY:
                weekStr = "周一";
                break;
            case Calendar.TUESDAY:
                weekStr = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekStr = "周三";
                break;
            case Calendar.THURSDAY:
                weekStr = "周四";
                break;
            case Calendar.FRIDAY:
                weekStr = "周五";
                break;
            case Calendar.SATURDAY:
                weekStr = "周六";
                break;
            case Calendar.SUNDAY:
                weekStr = "周日";
                break;
            default:
                break;
        }
        return weekStr;
    }
}
