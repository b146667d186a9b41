/*
 * Declares the deprecated presenter that loads a week or a month of homework and wraps it for day
 * cells. The week call returns through its callback; the month call has none, so its result must
 * reach the view.
 */
package com.xh.acldstu.module.work.presenter

import com.xh.acldstu.base.RequestCallback
import com.xh.acldstu.module.work.bean.DaysItemBean
import com.xh.xhcore.common.base.IBasePresenter
import org.joda.time.DateTime

@Deprecated(message = "周视图请使用 [WorkViewCalendarPresenter]")
interface IDaysItemPresenter : IBasePresenter{

    /**
     * 异步获取周作业数据，并对数据进行包装处理的回调
     */
    fun getWeekDataOfTimeBetween(startTimeOfWeek: Long, endTimeOfWeek: Long, callback: RequestCallback<Map<String, DaysItemBean>?>)

    /**
     * 异步获取月作业数据，并对数据进行包装处理的回调
     */
    fun getMonthDataOfTimeBetween(startTimeOfMonth: DateTime, endTimeOfMonth: DateTime, selectDateTime: DateTime, dateTimes: MutableList<DateTime>)
}
