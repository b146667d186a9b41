package com.xh.acldlib.questionfilter

/**
 * Error-rate ranges of the question filter, in percent: low [0, 30), middle [30, 60), high [60, 100].
 */
enum class ErrorRateRangeEnum(val value: Int, val title: String, val range: String, private val min: Int, private val max: Int) {
    LOW(1, "低错误率", "0%-30%", 0, 30),
    MIDDLE(2, "中错误率", "30%-60%", 30, 60),
    HIGH(3, "高错误率", "60%-100%", 60, 101);

    fun contains(errorRate: Int): Boolean = errorRate in min until max

    companion object {
        val values: List<ErrorRateRangeEnum> = values().toList()

        fun valueOfs(value: Int): ErrorRateRangeEnum? = values().firstOrNull { it.value == value }

        /** Whether errorRate lies in any of the checked ranges (given by their values). */
        fun inErrorRateRange(errorRate: Int, checkedErrorRates: Set<Int>): Boolean =
            checkedErrorRates.any { valueOfs(it)?.contains(errorRate) == true }
    }
}
