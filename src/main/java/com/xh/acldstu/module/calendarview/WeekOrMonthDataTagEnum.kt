/*
 * Pairs the week and month markers with the string each carries as its tag.
 */
package com.xh.acldstu.module.calendarview

/**
 * 周或月数据标记枚举
 */

enum class WeekOrMonthDataTagEnum(val tag: String) {
    WEEK_TAG("WEEK"),
    MONTH_TAG("MONTH")
}
