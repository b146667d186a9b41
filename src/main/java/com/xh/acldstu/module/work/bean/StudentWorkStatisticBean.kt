/*
 * Data class of mutable per-work statistics with no defaults, so all ten fields must be given, and
 * equality compares every one.
 */
package com.xh.acldstu.module.work.bean

data class StudentWorkStatisticBean(
    var workId: String,
    var workName: String,
    var avgScore: Double,
    var avgCostTime: Int,
    var avgStandardScore: Double,
    var standardScore: Double,
    var groupId: Long,
    var className: String,
    var score: Double,
    var costTime: Int
)
