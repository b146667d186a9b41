package com.xh.acldstu.module.homework.ui.impl

/**
 * 搜索页状态
 * MIX 混合, NORMAL 正常 未搜索, QUESTION 题目, WORK 作业, EMPTY 空
 */
enum class Status {
    STATE_MIX,
    STATE_NORMAL,
    STATE_QUESTION,
    STATE_WORK,
    STATE_EMPTY
}
