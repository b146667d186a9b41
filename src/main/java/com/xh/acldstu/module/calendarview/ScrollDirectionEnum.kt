package com.xh.acldstu.module.calendarview

/**
 * 滚动方向枚举
 */
enum class ScrollDirectionEnum {
    /**
     * The declaration order sets each constant's ordinal, so reordering changes any code that uses
     * ordinals.
     */
    DEFAULT, //默认
    LEFT,    //左
    RIGHT    //右
}
