/*
 * Callback reporting whether a refresh of the work view succeeded.
 */
package com.xh.acldstu.module.calendarview

interface OnWorkViewRefreshListener {
    fun onRefreshWorkView(success: Boolean)
}
