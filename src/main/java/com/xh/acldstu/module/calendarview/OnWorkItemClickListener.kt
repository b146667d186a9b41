/*
 * Callback passing the clicked work item's student work id, which may be null.
 */
package com.xh.acldstu.module.calendarview

interface OnWorkItemClickListener {
    fun onItemClick(studentWorkId: String?)
}
