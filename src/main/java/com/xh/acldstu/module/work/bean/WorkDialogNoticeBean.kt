/*
 * Holds serializable counts for a work notice dialog; every count starts at 0 until assigned.
 */
package com.xh.acldstu.module.work.bean

import java.io.Serializable

/**
 * Desc: 对话框提示bean
 */
class WorkDialogNoticeBean : Serializable {
    // 最新作业<包含提前预览/老作业订正>
    var latestWorkCount: Int = 0
    // 重点关注<订正作业/惩罚作业/未批改作业>
    var needEmendCount: Int = 0
    // 未交
    var noHandInCount: Int = 0
    // 近期新错<在近六次作业范围内的新错题>
    var latestCorrectedWorkCount: Int = 0
    //近期未交
    var latestNoHandInCount: Int = 0
    //昨天未交作业
    var daysNoHandIn: Int = 0
    /**
     * Stays null unless assigned, so readers must handle its absence.
     */
    var nearestCount: WorkNearestCountBean? = null
}
