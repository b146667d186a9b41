package com.xh.acldlib.score

/**
 * Marking result of a question; value is the proof code the server uses (1 right, 2 wrong, 3 half).
 */
enum class JudgeResult(val value: Int) {
    NONE(0),
    RIGHT(1),
    ERROR(2),
    HALF(3);

    companion object {
        /** Null or unknown codes give NONE. */
        fun getType(value: Int?): JudgeResult = values().firstOrNull { it.value == value } ?: NONE
    }
}
