/*
 * Converts millisecond timestamps to day boundaries and formats them as month and day.
 * floorToDayStart and roundToDayEnd delegate to DateUtil. getDayStart builds local midnight from a
 * 1-based date plus an optional day offset. adjustTime passes its input through unless the mock
 * flag is on.
 */
package com.xh.photoplus.util

import com.zaze.utils.date.DateUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Description: 日期工具类
 */
object DayUtils {

    // 是否启用调试用的模拟时间
    private const val enableZeroOClockMock = false

    // 一天的毫秒数
    private const val OneDayMills: Long = 24 * 60 * 60 * 1000

    /**
     * 调试用的模拟时间（当天 18:20）
     */
    private fun getMockTimeAsZeroClock(): Long {
        // Starts from the current time so that the result keeps today's date and only the clock
        // fields below change.
        val calendar = Calendar.getInstance();
        calendar.timeZone = TimeZone.getDefault()
        calendar.time = Date(System.currentTimeMillis())
        calendar.set(Calendar.HOUR_OF_DAY, 18)
        calendar.set(Calendar.MINUTE, 20)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * 调整时间
     */
    @JvmStatic
    fun adjustTime(timeMills: Long): Long {
        // With the flag on, the input is ignored and every call returns 18:20:00.000 today in the
        // default zone.
        return if (enableZeroOClockMock) {
            return getMockTimeAsZeroClock();
        } else timeMills
    }

    /**
     * 获取时间戳对应的 00:00
     */
    @JvmStatic
    fun floorToDayStart(timeMills: Long): Long {
        return DateUtil.getDayStart(timeMills)
    }

    /**
     * 获取日期当前最后的日期
     */
    @JvmStatic fun roundToDayEnd(timeMills: Long): Long{
        return DateUtil.getDayEnd(timeMills)
    }

    /**
     * @param addDay 追加的天数
     */
    @JvmStatic
    fun getDayStart(year: Int, month: Int, day: Int, addDay: Int = 0, timeZone: TimeZone = TimeZone.getDefault()): Long {
        // Every field that matters is overwritten below, so the result does not depend on when
        // this is called.
        val calendar = Calendar.getInstance()
        calendar.timeZone = timeZone
        calendar[Calendar.YEAR] = year
        // Calendar months are 0-based, so a caller's month 3 becomes index 2.
        calendar[Calendar.MONTH] = month - 1
        calendar[Calendar.DAY_OF_MONTH] = day
        // add carries over month and year boundaries, so day 31 with addDay 1 becomes day 1 of the
        // next month, and a negative addDay goes back.
        calendar.add(Calendar.DAY_OF_MONTH, addDay)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    /**
     * A single SimpleDateFormat is shared, using the default locale and time zone. It is not
     * thread-safe, which is why format calls lock on it.
     */
    private val monthAndDay = SimpleDateFormat("MM月dd日")

    /**
     * 格式化成"MM月dd日" format
     */
    @JvmStatic
    fun formatMonthAndDay(timeMills: Long): String {
        return synchronized(monthAndDay) { monthAndDay.format(Date(timeMills)) }
    }
}
