/*
 * Callback that receives the selected date as a Joda DateTime.
 */
package com.xh.acldstu.module.calendarview

import org.joda.time.DateTime

interface OnDateSelectListener {
    fun onDateSelect(selectDate: DateTime)
}
