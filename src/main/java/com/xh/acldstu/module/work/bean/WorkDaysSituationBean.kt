/*
 * Serializable per-day record of a Long time, handed-in and not-handed-in subject lists and
 * counts; noHandInCount alone starts null instead of zero, so readers must handle null.
 */
package com.xh.acldstu.module.work.bean

import java.io.Serializable

/**
 * 描述：作业日期的情况描述
 * @property noHandInCount   未提交量
 * */
class WorkDaysSituationBean: Serializable {

    var currentTime:Long = 0
    var subjectsHandIn:List<WorkDaysSubjectBean>? = null
    var subjectsNoHandIn:List<WorkDaysSubjectBean>? = null
    var newCreateCount: Int = 0
    //未提交量
    var noHandInCount : Int? = null
}
