package com.xh.acldstu.module.work.bean

import java.io.Serializable

/**
 * 首页作业天数统计bean
 */
class WorkDaysStatsBean : Serializable {
    //未交作业次数
    var noHandInCounts: Int = 0
    //作业完成情况
    var daysSituation: MutableList<WorkDaysSituationBean>? = null
}
