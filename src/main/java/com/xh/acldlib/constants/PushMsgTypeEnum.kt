package com.xh.acldlib.constants

/**
 * Types of the pushed messages; value is the type string of the push. Unknown types give UNKNOWN.
 */
enum class PushMsgTypeEnum(val value: String) {
    WORK_RED_NOTICE("WORK_RED_NOTICE"),
    WORK_STATISTICS_NOTICE("WORK_STATISTICS_NOTICE"),
    WORK_DELETE("WORK_DELETE"),
    EXAM_DELETE("EXAM_DELETE"),
    WORK_EXAM("WORK_EXAM"),
    ExamEnd("ExamEnd"),
    UNKNOWN("");

    companion object {
        fun valueOfPush(type: String?): PushMsgTypeEnum = values().firstOrNull { it != UNKNOWN && it.value == type } ?: UNKNOWN
    }
}
