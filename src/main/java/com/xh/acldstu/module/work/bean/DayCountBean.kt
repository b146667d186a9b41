package com.xh.acldstu.module.work.bean

/**
 * 日期未提交的作业数量bean
 *
 * @property strDayText 日期
 * @property noHandInCount 未提交作业数量
 * @property hasWork 是否有作业
 */
data class DayCountBean(val strDayText: String, var noHandInCount: Int, val hasWork: Boolean)
