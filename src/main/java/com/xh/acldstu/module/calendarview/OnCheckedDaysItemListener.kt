/*
 * Callback reporting the position of a checked day item to its listener.
 */
package com.xh.acldstu.module.calendarview

interface OnCheckedDaysItemListener {
    fun onCheckedDaysItem(position: Int)
}
