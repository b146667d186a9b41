package com.xh.acldstu.module.work.common

/**
 * Desc: 作业相关常量
 */
object WorkConst {
    //首页作业最大展示数量
    const val MAX_HOME_COUNT = 5
    //作业配合条形图时最大值,用于根据此值计算条形图对应value
    const val MAX_SCORE_VALUE = 300
}
