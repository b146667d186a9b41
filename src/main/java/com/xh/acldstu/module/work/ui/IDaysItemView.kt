/*
 * View contract through which a presenter delivers day items, a to-do count and the dates of a
 * shown week.
 */
package com.xh.acldstu.module.work.ui

import com.xh.acldlib.base.IBaseActView
import com.xh.acldstu.bean.ItemEntity
import org.joda.time.DateTime

/**
 * 日期
 */
interface IDaysItemView : IBaseActView{

    fun setDaysItemData(datas: List<ItemEntity>)

    fun setTodoCount(count: Int)

    fun initWorkList(dateTimes: List<DateTime>)
}
