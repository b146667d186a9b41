package com.xh.acldstu.module.work.bean

import java.io.Serializable

/**
 * 每日作业的详细科目
 */
class WorkDaysSubjectBean : Serializable {
    //科目作业数
    var counts: Int = 0
    //科目id
    var subjectId: Int? = null
    //科目作业是否已全部完成
    var isAllComplete: Boolean = false
}
