/*
 * Callbacks for a calendar list screen: the to-do count, the title date, the week and month check
 * states, and a switch between week and month view types.
 */
package com.xh.acldstu.module.work.ui

import com.xh.acldlib.base.IBaseActView
import com.xh.acldstu.module.work.template.WorkViewTypeEnum
import org.joda.time.DateTime

/**
 * 日历列表
 */
interface IWorkCalendarListView : IBaseActView{

    fun setTodoCount(count: Int)

    fun setCalendarTitle(dateTime: DateTime)

    fun onCheckedWeek(checked: Boolean)

    fun onCheckedMonth(checked: Boolean)

    fun onWeekOrMonthChanged(viewTypeEnum: WorkViewTypeEnum)

}
