/*
 * Answers calendar questions about Joda-Time DateTime values: same-day checks, week and month
 * bounds, week labels, and the padding of a month grid out to whole weeks. Weeks follow Joda's ISO
 * numbering, where Monday is day 1 and Sunday is day 7. So a week runs from Monday at 00:00 to
 * Sunday at 23:59:59. Relative checks such as this week, last week and this month measure against
 * getToday. Range checks first cut the tested date to midnight, then compare epoch millis with
 * both ends included.
 */
package com.xh.acldstu.module.calendarview

import com.xh.acldlib.utils.CalTimeUtil
import org.joda.time.DateTime
import org.joda.time.Days

/**
 * Holds no state, and every helper lives in the companion object.
 */
class CalendarUtil {

    companion object {

        /**
         * Number of columns in a week row, Monday through Sunday.
         */
        const val DAYS_OF_WEEK = 7

        fun getToday(): DateTime {
            return CalTimeUtil.today
        }

        fun isToday(t: DateTime): Boolean {
            return isSameDay(t, getToday())
        }

        fun isYesterday(t: DateTime): Boolean {
            return isSameDay(t, getToday().minusDays(1))
        }

        fun isTomorrow(t: DateTime): Boolean {
            return isSameDay(t, getToday().plusDays(1))
        }

        /**
         * Compares the formatted calendar day, so time of day is ignored, and each value is read
         * in its own time zone.
         */
        fun isSameDay(t1: DateTime, t2: DateTime): Boolean {
            return t1.toString("yyyyMMdd") == t2.toString("yyyyMMdd")
        }

        /**
         * Moves to the Monday of the same ISO week but keeps the time of day, unlike
         * getFirstDayOfWeek.
         */
        fun getFirstDayOfWeekTime(dateTime: DateTime): DateTime {
            return dateTime.dayOfWeek().withMinimumValue()
        }

        fun getFirstDayOfWeek(dateTime: DateTime): DateTime {
            return dateTime.dayOfWeek().withMinimumValue().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
        }
        /**
         * Moves to Sunday of the same ISO week and sets 23:59:59 with zero millis.
         */
        fun getLastDayOfWeek(dateTime: DateTime): DateTime {
            return dateTime.dayOfWeek().withMaximumValue().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0)
        }
        /**
         * Keeps the time of day. The Last variant below moves to the month's final day, whether
         * that is day 28, 29, 30 or 31.
         */
        fun getFirstDayOfMonthTime(dateTime: DateTime): DateTime {
            return dateTime.dayOfMonth().withMinimumValue()
        }

        fun getLastDayOfMonthTime(dateTime: DateTime): DateTime {
            return dateTime.dayOfMonth().withMaximumValue()
        }

        /**
         * 获得当月的第一天的0点整
         */
        fun getFirstDayOfMonth(dateTime: DateTime): DateTime {
            return dateTime.dayOfMonth().withMinimumValue().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
        }

        fun getLastDayOfMonth(dateTime: DateTime): DateTime {
            return dateTime.dayOfMonth().withMaximumValue().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0)
        }

        fun isMonday(dateTime: DateTime): Boolean {
            return dateTime.dayOfWeek == 1
        }

        fun isSunday(dateTime: DateTime): Boolean {
            return dateTime.dayOfWeek == 7
        }

        /**
         * 是否是今年
         */
        fun isThisYear(dateTime: DateTime?): Boolean {
            if (dateTime == null) return false

            return DateTime(System.currentTimeMillis()).year == dateTime.year
        }

        /**
         * 判断某一天是否在当前周
         */
        fun inThisWeek(dateTime: DateTime): Boolean {
            // Cuts the tested value to midnight so that it can be compared with the
            // Monday-midnight start.
            val data = DateTime(dateTime).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
            val nowTime = getToday()
            val firstDayOfWeek = nowTime.dayOfWeek().withMinimumValue().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
            val lastDayOfWeek = nowTime.dayOfWeek().withMaximumValue().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0)
            return firstDayOfWeek.millis <= data.millis && data.millis <= lastDayOfWeek.millis
        }

        /**
         * 判断某一天是否是上周某一天
         */
        fun isPreviousWeek(dateTime: DateTime): Boolean {
            val data = DateTime(dateTime).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
            val nowTime = getToday()
            // Finds this week's Monday and Sunday, then shifts both back seven days. For a
            // Wednesday today, this gives the Monday and Sunday of the week before.
            val firstDayOfWeek = nowTime.dayOfWeek().withMinimumValue().minusWeeks(1).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
            val lastDayOfWeek = nowTime.dayOfWeek().withMaximumValue().minusWeeks(1).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0)
            return firstDayOfWeek.millis <= data.millis && data.millis <= lastDayOfWeek.millis
        }

        /**
         * 判断某一天是否是下周某一天
         */
        fun isNextWeek(dateTime: DateTime): Boolean {
            val data = DateTime(dateTime).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
            val nowTime = getToday()
            val firstDayOfWeek = nowTime.dayOfWeek().withMinimumValue().plusWeeks(1).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
            val lastDayOfWeek = nowTime.dayOfWeek().withMaximumValue().plusWeeks(1).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0)
            return firstDayOfWeek.millis <= data.millis && data.millis <= lastDayOfWeek.millis
        }

        /**
         * Accepts any day from the Monday of start's week through the Sunday of end's week. The
         * two bounds may come from different weeks.
         */
        fun isWeek(dateTime: DateTime, start: DateTime, end: DateTime): Boolean {
            val data = DateTime(dateTime).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
            val firstDayOfWeek = start.dayOfWeek().withMinimumValue().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
            val lastDayOfWeek = end.dayOfWeek().withMaximumValue().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0)
            return firstDayOfWeek.millis <= data.millis && data.millis <= lastDayOfWeek.millis
        }

        /**
         * 判断某一天是否在本月
         */
        fun isThisMonth(dateTime: DateTime): Boolean {
            // Checks both month and year, so the same month in another year gives false.
            val nowTime = getToday()
            return (nowTime.monthOfYear == dateTime.monthOfYear
                    && nowTime.year == dateTime.year)
        }

        /**
         * 判断某一天是否在开始时间和结束时间之间
         */
        fun inBetweenDateTime(dateTime: DateTime, start: DateTime?, end: DateTime?): Boolean {
            // If either bound is null the answer is false. Start is cut to midnight and end is
            // stretched to 23:59:59, so both end days count.
            return if (start != null && end != null) {
                val data = DateTime(dateTime).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
                val firstTime = start.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
                val endTime = end.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0)
                firstTime.millis <= data.millis && data.millis <= endTime.millis
            } else false
        }


        fun getWeekTitle(dateTime: DateTime): String {
            // The relative labels are tried first. An explicit range is built only for weeks
            // outside last, this and next week.
            return when {
                inThisWeek(dateTime) -> "本周"
                isPreviousWeek(dateTime) -> "上周"
                isNextWeek(dateTime) -> "下周"
                else -> {
                    val first = getFirstDayOfWeekTime(dateTime)
                    val last = dateTime.dayOfWeek().withMaximumValue()
                    // When the Monday and the Sunday share a month, the second part shows only the
                    // day. A week from the 28th to the 3rd shows the month on both ends.
                    if (first.monthOfYear == last.monthOfYear && first.year == last.year)
                        "${first.toString("M月d日")}-${last.toString("d日")}"
                    else "${first.toString("M月d日")}-${last.toString("M月d日")}"
                }
            }
        }

        fun getWeekText(t: DateTime): String {

            // Maps ISO day numbers 1 to 7 to short Chinese weekday names, and anything else to an
            // empty string.
            return when (t.dayOfWeek) {
                1 -> "一"
                2 -> "二"
                3 -> "三"
                4 -> "四"
                5 -> "五"
                6 -> "六"
                7 -> "日"
                else ->""
            }
        }

        fun getWeek(t: DateTime): String {

            return when (t.dayOfWeek) {
                1 -> "周一"
                2 -> "周二"
                3 -> "周三"
                4 -> "周四"
                5 -> "周五"
                6 -> "周六"
                7 -> "周日"
                else ->""
            }
        }

        /**
         * Takes a zero-based column position with Monday at 0, unlike the DateTime overload, which
         * is one-based.
         */
        fun getWeekText(dayPosition: Int): String {
            return when (dayPosition) {
                0 -> "一"
                1 -> "二"
                2 -> "三"
                3 -> "四"
                4 -> "五"
                5 -> "六"
                6 -> "日"
                else -> ""
            }
        }

        fun getDaysOfDate(start:DateTime, end:DateTime):Int{

            // Counts whole days only, so 10:00 one day to 09:00 the next gives 0. If end comes
            // before start, the result is negative.
            return Days.daysBetween(start, end).days

        }

        fun getFirstDaysOfMonthOffset(firstDayOfMonth:DateTime):DateTime{

            // Steps back to the Monday that starts the grid row. A Thursday first day (dayOfWeek
            // 4) moves back 3 days, and the time of day is kept.
            val result = if (isMonday(firstDayOfMonth)) firstDayOfMonth else {
                firstDayOfMonth.minusDays(firstDayOfMonth.dayOfWeek - 1)
            }
            return result
        }

        fun getLastDaysOfMonthOffset(lastDayOfMonth:DateTime):DateTime{

            // Each branch equals 7 minus dayOfWeek. A Wednesday last day (3) moves forward 4 days
            // to Sunday, so the grid row is completed.
            val result = when(lastDayOfMonth.dayOfWeek){
                7 -> 0
                1 -> 6
                2 -> 5
                3 -> 4
                4 -> 3
                5 -> 2
                6 -> 1
                else -> 0
            }

            return lastDayOfMonth.plusDays(result)
        }

    }

}
