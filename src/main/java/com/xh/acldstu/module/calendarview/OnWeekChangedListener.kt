/*
 * Callbacks for a week change: one gives scroll direction, date and week bounds, while the other
 * gives only a date for the work list.
 */
package com.xh.acldstu.module.calendarview

import org.joda.time.DateTime

interface OnWeekChangedListener {
    fun onWeekChanged(
            directionEnum: ScrollDirectionEnum,
            dateTime: DateTime,
            firstDayOfWeek: DateTime,
            lastDayOfWeek: DateTime
    )

    fun onWeekChangedOfWorkList(dateTime: DateTime)
}
