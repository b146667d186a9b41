/*
 * Serializable calendar payload of two Int counters starting at zero, nullable WorkList and day
 * lists, and an optional dialog notice.
 */
package com.xh.acldstu.module.work.bean

import com.xh.acldstu.bean.WorkList

import java.io.Serializable

/**
 *
 * 描述：作业日历
 *
 */
class WorkCalendarBean: Serializable {
    var noHandInCount: Int = 0
    var correctedWorkCount: Int = 0
    var works: List<WorkList>? = null //作业信息
    var kalendars: List<WorkDaysSituationBean>? = null
    var dialog: WorkDialogNoticeBean? = null
}
