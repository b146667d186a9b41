/*
 * Declares the data access behind the homework calendar. Month and week fetches each come in a
 * plain form and a local form that take the same millisecond start and end bounds. Every result is
 * handed to a RequestCallback rather than returned. A week fetch yields a WorkCalendarBean and a
 * month fetch a WorkDaysStatsBean; the asyncPackage methods then turn those raw beans into what
 * the calendar views show, a string-keyed map of DaysItemBean for a week and an ItemEntity list
 * for a month.
 */
package com.xh.acldstu.module.work.model

import com.xh.acldstu.base.RequestCallback
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.work.bean.DaysItemBean
import com.xh.acldstu.module.work.bean.WorkCalendarBean
import com.xh.acldstu.module.work.bean.WorkDaysSituationBean
import com.xh.acldstu.module.work.bean.WorkDaysStatsBean
import com.xh.acldstu.module.work.bean.WorkHintBean
import org.joda.time.DateTime

interface IWorkCalendarListModel{

    /**
     * 获取月作业
     * @param start : 毫秒值
     * @param end : 毫秒值
     */
    fun getWorkOfMonth(start:Long, end:Long, callback: RequestCallback<WorkDaysStatsBean?>)

    /**
     * 获取周作业
     * @param start : 毫秒值
     * @param end : 毫秒值
     */
    fun getWorkOfWeek(start:Long, end:Long, callback: RequestCallback<WorkCalendarBean?>)

    /**
     * 获取月作业（本地）
     */
    fun getWorkOfMonthForLocal(start:Long, end:Long, callback: RequestCallback<WorkDaysStatsBean?>)

    /**
     * 获取周作业（本地）
     */
    fun getWorkOfWeekForLocal(start:Long, end:Long, callback: RequestCallback<WorkCalendarBean?>)

    /**
     * 异步处理周作业数据，以用于前端展示
     */
    fun asyncPackageDataOfWeek(workDaysBean: List<WorkDaysSituationBean>?, callback: RequestCallback<Map<String, DaysItemBean>?>)

    /**
     * This is the month counterpart of asyncPackageDataOfWeek: besides the stats bean, which may
     * be null, it needs the month bounds and the selected day, and it gives the callback a mutable
     * ItemEntity list.
     */
    fun asyncPackageDataOfMonth(startTimeOfMonth: DateTime, endTimeOfMonth: DateTime, selectDateTime: DateTime, workDaysBean: WorkDaysStatsBean?, dateTimes: MutableList<DateTime>, callback: RequestCallback<MutableList<ItemEntity>?>)

    /**
     * It takes no date range, unlike the other list queries.
     */
    fun getOverTimeWorkList(callback: RequestCallback<List<WorkList>?>)

    /**
     * 获取某天的作业（本地）
     * @param lastTime : 只取更新时间晚于它的作业，毫秒值
     */
    fun getWorkListOfDate(dateTime: DateTime, lastTime: Long, callback: RequestCallback<List<WorkList>?>)

    /**
     * 获取某天中指定的作业（本地）
     */
    fun getWorkListOfWorkId(dateTime: DateTime, studentWorkId: String, callback: RequestCallback<List<WorkList>?>)

    /**
     * 获取本周作业首页的提示
     */
    fun getWorksHint(callback: RequestCallback<WorkHintBean?>)

}
