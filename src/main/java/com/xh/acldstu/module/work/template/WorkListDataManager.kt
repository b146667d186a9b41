/*
 * Holds work items hidden from the list. They are grouped by deadline day, as the yyyyMMdd text
 * DateTimeUtil makes from uptoTime, and keyed within a day by studentWorkId. Items are added in
 * batches and removed one at a time. getHideWorks(String) looks up a day by the same text key, and
 * both map levels are ConcurrentHashMap.
 */
package com.xh.acldstu.module.work.template

import com.xh.acldlib.utils.DateTimeUtil
import com.xh.acldstu.bean.WorkList

import java.util.concurrent.ConcurrentHashMap

/**
 * @desc 作品AdapterData管理类
 */
object WorkListDataManager {

    /**
     * 当日创建作业时，当日作业是否提示
     */
    var showWorkTipsForToday = false

    /**
     * 作业数据隐藏存储集合，按截止日期(yyyyMMdd)分组
     */
    private val workDataHideMap = ConcurrentHashMap<String, ConcurrentHashMap<String, WorkList>>()

    /**
     * 批量添加隐藏的数据
     */
    fun putHideWork(workLists: List<WorkList>) {
        // Each item is stored separately, so a later item with the same day and studentWorkId
        // replaces an earlier one.
        workLists.forEach { putHideWork(it) }
    }

    /**
     * 隐藏指定item数据
     */
    private fun putHideWork(workList: WorkList) {
        val uptoTime = workList.uptoTime
        // Two items share a group only when their uptoTime values format to the same yyyyMMdd
        // text.
        var hideWorks = getHideWorks(uptoTime)
        if (hideWorks == null)
            hideWorks = ConcurrentHashMap<String, WorkList>()
        hideWorks[workList.studentWorkId] = workList
        // Writing back is required for a newly created group and only reassigns the same map when
        // the group already existed.
        putHideWorks(uptoTime, hideWorks)
    }


    /**
     * 删除隐藏的数据
     */
    fun removeHideWork(workList: WorkList) {
        val uptoTime = workList.uptoTime
        // Does nothing when the day has no group; a group left empty stays in the outer map.
        val hideWorks = getHideWorks(uptoTime)
        hideWorks?.let {
            hideWorks.remove(workList.studentWorkId)
            putHideWorks(uptoTime, hideWorks)
        }
    }

    /**
     * Lookup by an already formatted yyyyMMdd key; returns null when nothing was hidden for that
     * day.
     */
    fun getHideWorks(uptoTimeKey: String): ConcurrentHashMap<String, WorkList>? {
        return workDataHideMap[uptoTimeKey]
    }
    private fun getHideWorks(uptoTime: Long): ConcurrentHashMap<String, WorkList>? {
        val key = getKey(uptoTime)
        return workDataHideMap[key]
    }

    private fun putHideWorks(uptoTime: Long, hideWorks: ConcurrentHashMap<String, WorkList>) {
        val key = getKey(uptoTime)
        workDataHideMap[key] = hideWorks
    }

    private fun getKey(uptoTime: Long): String {
        return DateTimeUtil.format(uptoTime, "yyyyMMdd")
    }

}
