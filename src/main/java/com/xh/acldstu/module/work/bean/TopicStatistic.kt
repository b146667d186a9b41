/*
 * Data class pairing a topic id with a mutable Long single cost time.
 */
package com.xh.acldstu.module.work.bean

data class TopicStatistic(
    val topicId: String,
    var singleCostTime: Long
)
