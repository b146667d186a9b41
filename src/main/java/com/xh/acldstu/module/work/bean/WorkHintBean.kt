package com.xh.acldstu.module.work.bean

import java.io.Serializable

/**
 * Desc: 作业提示使用的实体类
 */
class WorkHintBean : Serializable {
    // 提示
    var hint: String? = null
}
