/*
 * Callback handing over a position with the dates used to initialise its work list.
 */
package com.xh.acldstu.module.calendarview

import org.joda.time.DateTime

interface OnWeekInitWorkListListener {
    fun onWeekInitWorkList(position: Int, dateTimes: List<DateTime>)
}
