package com.xh.acldstu.module.work.common

/**
 * 作业归档状态
 */
enum class PigeonholeTypeEnum(val value: Int) {
    /** 未归档 */
    NOT_ARCHIVE(0),
    /** 已归档 */
    ARCHIVED(1)
}
