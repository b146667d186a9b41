package com.xh.acldstu.module.calendarview

interface OnTodoCountChangedListener {
    fun onTodoCountChanged(count: Int)
}
