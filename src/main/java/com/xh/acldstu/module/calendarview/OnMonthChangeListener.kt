/*
 * Callback receiving the current date together with its month's first and last days.
 */
package com.xh.acldstu.module.calendarview

import org.joda.time.DateTime

interface OnMonthChangeListener {

    fun onMonthChanged(
            dateTime: DateTime,
            firstDayOfMonth: DateTime,
            lastDayOfMonth: DateTime
    )
}
