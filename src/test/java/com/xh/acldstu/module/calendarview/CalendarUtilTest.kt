/*
 * Checks how the calendar tabs pad a month out to whole Monday-to-Sunday weeks, and how weeks are
 * titled relative to today or by their dates.
 */
package com.xh.acldstu.module.calendarview

import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test

/** The calendar tabs' month page and week titles. */
class CalendarUtilTest {

    @Test
    fun monthPageRunsFromTheMondayBeforeTheFirstToTheSundayAfterTheLast() {
        val december = DateTime(2026, 12, 17, 10, 0)
        // December 2026 begins on a Tuesday and ends on a Thursday, so its page runs from Monday
        // 30 November to Sunday 3 January.
        val first = CalendarUtil.getFirstDaysOfMonthOffset(CalendarUtil.getFirstDayOfMonth(december))
        val last = CalendarUtil.getLastDaysOfMonthOffset(CalendarUtil.getLastDayOfMonth(december))
        assertEquals("2026-11-30", first.toString("yyyy-MM-dd"))
        assertEquals("2027-01-03", last.toString("yyyy-MM-dd"))
        assertEquals(5 * CalendarUtil.DAYS_OF_WEEK, CalendarUtil.getDaysOfDate(first, last) + 1)
    }

    @Test
    fun weeksAreTitledRelativeToTodayOrByTheirDates() {
        assertEquals("本周", CalendarUtil.getWeekTitle(CalendarUtil.getToday()))
        assertEquals("上周", CalendarUtil.getWeekTitle(CalendarUtil.getToday().minusWeeks(1)))
        // 4 March 2020 is a Wednesday, so its week runs from Monday the 2nd to Sunday the 8th; a
        // week that crosses a month names both months.
        assertEquals("3月2日-8日", CalendarUtil.getWeekTitle(DateTime(2020, 3, 4, 12, 0)))
        assertEquals("3月30日-4月5日", CalendarUtil.getWeekTitle(DateTime(2020, 4, 1, 12, 0)))
    }
}
