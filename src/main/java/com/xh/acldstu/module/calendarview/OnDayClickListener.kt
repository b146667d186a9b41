/*
 * Callback for a day tap with its position, date, inBetweenTime flag and vertical location.
 */
package com.xh.acldstu.module.calendarview

import org.joda.time.DateTime

interface OnDayClickListener {

    fun onDayClick(position:Int, dateTime: DateTime, inBetweenTime: Boolean, locationY: Int)
}
