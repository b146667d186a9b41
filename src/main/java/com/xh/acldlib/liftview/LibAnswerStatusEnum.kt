package com.xh.acldlib.liftview

/**
 * Thresholds (percent) of the answer-rate colours of the question numbers.
 */
enum class LibAnswerStatusEnum(val value: Int) {
    BELOW_LOW_PERCENT(30),
    BELOW_MID_PERCENT(60)
}
