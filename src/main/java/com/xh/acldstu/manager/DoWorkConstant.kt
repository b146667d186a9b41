package com.xh.acldstu.manager

/**
 * 作业状态常量：DoWorkType 标注取值为 [com.xh.acldstu.module.work.utils.DoWorkType] 中的做作业类型
 */
class DoWorkConstant {

    @Retention(AnnotationRetention.SOURCE)
    annotation class DoWorkType
}
