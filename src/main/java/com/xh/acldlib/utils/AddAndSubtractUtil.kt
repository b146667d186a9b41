package com.xh.acldlib.utils

object AddAndSubtractUtil {
    /**
     * 加减法
     *
     * @param value          开始索引
     * @param step           加减数量
     * @param min            最小索引
     * @param max            最大索引
     * @param addAndSubtract 加减（1 加，2 减）
     * @return
     */

    fun addAndSubtractAction (
        value: Long,
        step: Long,
        min: Long,
        max: Long,
        addAndSubtract: Int
    ): Long {
        var num: Long = value
        when (addAndSubtract) {
            1 -> {
                // At max the value stays put; otherwise the sum is capped, so value 8, step 5, max
                // 10 gives 10.
                num = if (value == max) value else value + step
                if (num >= max) {
                    num = max
                }
            }
            2 -> {
                // The result never drops below min, so value 3, step 5, min 0 gives 0.
                num = if (value == min) value else value - step
                if (num < min) {
                    num = min
                }
            }
            else -> {
                num = value
            }
        }
        return num
    }

}
