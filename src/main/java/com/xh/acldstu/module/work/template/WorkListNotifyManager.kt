/*
 * Holds shared list-refresh state. One part is the studentWorkId of an item the list should
 * refresh, which callers set and clear. The other is the work item last opened whose deadline lies
 * outside the current week. doWorkSetCount sends a tapped item either to the badge counters or
 * into that stored slot.
 */
package com.xh.acldstu.module.work.template

import android.text.TextUtils

import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.calendarview.CalendarUtil

import org.joda.time.DateTime

/**
 * @desc 作品列表刷新管理类
 */
object WorkListNotifyManager {

    /**
     * 需要更新的列表项
     */
    var studentWorkId: String? = null
        /**
         * Changes only through notifyWorkListRefresh and resetWorkListItem.
         */
        private set

    /**
     * 需要刷新最新列表
     */
    fun notifyWorkListRefresh(studentWorkId: String?) {
        this.studentWorkId = studentWorkId
    }

    /**
     * 重置列表
     */
    fun resetWorkListItem() {
        this.studentWorkId = null
    }

    /**
     * 列表是否需要更新某项
     */
    fun isRefreshItem() = !TextUtils.isEmpty(studentWorkId)


    /**
     * 当前做作业的数据
     */
    private var doWorkList: WorkList? = null
    /**
     * 减一当前点击的作为的本周作业量
     */
    fun doWorkSetCount(workList: WorkList?) {
        // A null item does nothing. For a deadline in the current week, it lowers the new-work
        // total and that day's count in WorkAnimCountOfWeekManager, keyed by yyyyMMdd like the day
        // tags the calendar fragment registers. Otherwise it records the item, so
        // isDoWorkRefreshList is true until resetDoWork.
        workList?.run {
            val time = DateTime(this.uptoTime)
            if (CalendarUtil.inThisWeek(time)) {
                //减一新作品
                WorkAnimFlowCountManager.instance.onSubtractionNewWorkCount()
                //减一当前选中日期的计数值
                WorkAnimCountOfWeekManager.instance.onSubtractionCount(time.toString("yyyyMMdd"))
            } else {
                //这里记录下点击项
                doWorkList = this
            }
        }
    }

    /**
     * True from a tap on a work item outside the current week until resetDoWork clears it.
     */
    fun isDoWorkRefreshList() = doWorkList != null

    fun resetDoWork() {
        doWorkList = null
    }
}
