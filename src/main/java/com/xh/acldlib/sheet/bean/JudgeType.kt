package com.xh.acldlib.sheet.bean

/**
 * The two options of a judge question; value is the character stored in the reply.
 */
enum class JudgeType(val value: String) {
    RIGHT("T"),
    WRONG("F");

    companion object {
        fun getType(value: String?): JudgeType? = values().firstOrNull { it.value == value }
    }
}
