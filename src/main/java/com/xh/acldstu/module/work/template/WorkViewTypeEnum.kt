package com.xh.acldstu.module.work.template

/**
 * 作业视图的类型枚举
 */
enum class WorkViewTypeEnum{
    /**
     * 周
     */
    WEEK,

    /**
     * 月
     */
    MONTH
}
